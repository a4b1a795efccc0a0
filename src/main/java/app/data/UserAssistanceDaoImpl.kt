/*
 * Stores UserAssistance rows in user_assistance_table and reads them back through
 * CoroutinesRoom.execute. insert() writes one row with insertionAdapter inside its own
 * transaction. count() and getAll() read outside a transaction, with a CancellationSignal so a
 * cancelled coroutine can abort the query. Each read acquires a pooled RoomSQLiteQuery before the
 * Callable runs and releases it in the Callable's finally, after the cursor is closed.
 */
package app.data

import android.os.CancellationSignal
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.room.util.getColumnIndexOrThrow

class UserAssistanceDaoImpl(val database: RoomDatabase) : UserAssistanceDao {
    /**
     * Built once per DAO. Its insert() compiles createQuery(), fills the placeholders through
     * bind() and executes the statement.
     */
    val insertionAdapter: EntityInsertionAdapter<UserAssistance> = object : EntityInsertionAdapter<UserAssistance>(database) {
        override fun bind(statement: SupportSQLiteStatement, entity: UserAssistance) {
            // All three columns are nullable; each null field binds SQL NULL at its own index.
            // Index order must match the column list in createQuery().
            if (entity.categoryId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.categoryId.toLong())
            }
            if (entity.categoryName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.categoryName)
            }
            if (entity.categoryUrl == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.categoryUrl)
            }
        }
        // OR REPLACE swaps in this row when it conflicts on a uniqueness constraint, so
        // re-inserting the same key keeps the latest values.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `user_assistance_table` (`categoryId`,`categoryName`,`categoryUrl`) VALUES (?,?,?)"
    }
    init {
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM user_assistance_table"
        }
    }

    override suspend fun insert(userAssistance: UserAssistance) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // setTransactionSuccessful() is reached only if the insert returns normally;
                // endTransaction() runs in every case.
                database.beginTransaction()
                try {
                    insertionAdapter.insert(userAssistance)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }
    override suspend fun count(): Int? {
        // COUNT(*) always returns exactly one non-NULL row, so the result is the number of rows,
        // which is 0 for an empty table.
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM user_assistance_table", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), object : Callable<Int?> {
            override fun call(): Int? {
                val _cursor = androidx.room.util.query(database, _statement, false, null)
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
                    _statement.release()
                }
            }
        })
    }
    /**
     * Returns every row of user_assistance_table.
     */
    override suspend fun getAll(): List<UserAssistance> {
        // No bind arguments. The statement is acquired on the calling coroutine and released
        // inside call().
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_assistance_table", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), object : Callable<List<UserAssistance>> {
            override fun call(): List<UserAssistance> {
                val _cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    // Indexes are resolved by name once, before the loop. If the table lacks one
                    // of the columns, getColumnIndexOrThrow throws and no list is returned.
                    val _cursorIndexOfCategoryId = getColumnIndexOrThrow(_cursor, "categoryId")
                    val _cursorIndexOfCategoryName = getColumnIndexOrThrow(_cursor, "categoryName")
                    val _cursorIndexOfCategoryUrl = getColumnIndexOrThrow(_cursor, "categoryUrl")
                    // Presized from the row count; an empty table gives an empty list.
                    val _result = ArrayList<UserAssistance>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: UserAssistance
                        val _tmpCategoryId: Int?
                        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                            // isNull is checked first so that a NULL id stays null in the entity.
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
                        _item = UserAssistance(_tmpCategoryId, _tmpCategoryName, _tmpCategoryUrl!!)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Both run in finally, so a failing row mapping still closes the cursor and
                    // returns the statement to the pool.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }
}
