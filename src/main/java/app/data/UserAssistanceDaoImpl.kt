package app.data

import android.os.CancellationSignal
import d2.g_2
import d2.q_2
import d2.s_2
import d2.v_2
import h2.f_2
import java.util.concurrent.Callable
import kotlin.jvm.internal.j_2
import kotlin.jvm.internal.y_2

class UserAssistanceDaoImpl(val database: q_2) : UserAssistanceDao {
    val insertionAdapter: g_2<UserAssistance> = object : g_2<UserAssistance>(database) {
        override fun e(statement: f_2, entity: UserAssistance) {
            // All three columns are nullable; each null field binds SQL NULL at its own index.
            // Index order must match the column list in c().
            if (entity.categoryId == null) {
                statement.L(1)
            } else {
                statement.u(1, entity.categoryId.toLong())
            }
            if (entity.categoryName == null) {
                statement.L(2)
            } else {
                statement.j(2, entity.categoryName)
            }
            if (entity.categoryUrl == null) {
                statement.L(3)
            } else {
                statement.j(3, entity.categoryUrl)
            }
        }
        // OR REPLACE: an insert that conflicts on a unique key replaces the stored row instead of
        // failing.
        override fun c(): String = "INSERT OR REPLACE INTO `user_assistance_table` (`categoryId`,`categoryName`,`categoryUrl`) VALUES (?,?,?)"
    }
    init {
        object : v_2(database) {
            override fun c(): String = "DELETE FROM user_assistance_table"
        }
    }

    override suspend fun insert(userAssistance: UserAssistance) {
        j_2.g(database, object : Callable<Unit> {
            override fun call() {
                // o() is reached only if the insert returns normally; k() runs in every case.
                database.c()
                try {
                    insertionAdapter.f(userAssistance)
                    database.o()
                } finally {
                    database.k()
                }
            }
        })
    }
    /**
     * Returns the row count, not the rows; null only when the COUNT row is missing or NULL.
     */
    override suspend fun getAll(): Int? {
        val _statement = s_2.v(0, "SELECT COUNT(*) FROM user_assistance_table")
        return j_2.h(database, false, CancellationSignal(), object : Callable<Int?> {
            override fun call(): Int? {
                val _cursor = y_2.k0(database, _statement, false)
                try {
                    val _result: Int?
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.H()
                }
            }
        })
    }
    /**
     * Only reads: returns every row of user_assistance_table and removes nothing.
     */
    override suspend fun delete(): List<UserAssistance> {
        val _statement = s_2.v(0, "SELECT * FROM user_assistance_table")
        return j_2.h(database, false, CancellationSignal(), object : Callable<List<UserAssistance>> {
            override fun call(): List<UserAssistance> {
                val _cursor = y_2.k0(database, _statement, false)
                try {
                    val _cursorIndexOfCategoryId = o9.b.o(_cursor, "categoryId")
                    val _cursorIndexOfCategoryName = o9.b.o(_cursor, "categoryName")
                    val _cursorIndexOfCategoryUrl = o9.b.o(_cursor, "categoryUrl")
                    // An empty table gives an empty list, never null.
                    val _result = ArrayList<UserAssistance>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: UserAssistance
                        val _tmpCategoryId: Int?
                        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                            _tmpCategoryId = null
                        } else {
                            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId)
                        }
                        val _tmpCategoryName: String?
                        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                            _tmpCategoryName = null
                        } else {
                            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName)
                        }
                        val _tmpCategoryUrl: String?
                        if (_cursor.isNull(_cursorIndexOfCategoryUrl)) {
                            _tmpCategoryUrl = null
                        } else {
                            _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl)
                        }
                        _item = UserAssistance(_tmpCategoryId, _tmpCategoryName, _tmpCategoryUrl)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.H()
                }
            }
        })
    }
}
