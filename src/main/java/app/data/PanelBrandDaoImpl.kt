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

/**
 * Implements CountryDao, but reads and writes only panel_brands_table.
 */
class PanelBrandDaoImpl(val database: q_2) : CountryDao {
    val insertionAdapter: g_2<VgPanelBrand> = object : g_2<VgPanelBrand>(database) {
        override fun e(statement: f_2, entity: VgPanelBrand) {
            // panelBrandId is non-null, so it is always bound; a null name binds SQL NULL at index
            // 2.
            statement.u(1, entity.panelBrandId.toLong())
            if (entity.panelBrandName == null) {
                statement.L(2)
            } else {
                statement.j(2, entity.panelBrandName)
            }
        }
        // OR REPLACE: an insert that conflicts on a unique key replaces the stored row instead of
        // failing.
        override fun c(): String = "INSERT OR REPLACE INTO `panel_brands_table` (`panelBrandId`,`panelBrandName`) VALUES (?,?)"
    }
    init {
        object : v_2(database) {
            override fun c(): String = "DELETE FROM panel_brands_table"
        }
    }
    override suspend fun getAll(): List<VgPanelBrand> {
        val _statement = s_2.v(0, "SELECT * FROM panel_brands_table")
        return j_2.h(database, false, CancellationSignal(), object : Callable<List<VgPanelBrand>> {
            override fun call(): List<VgPanelBrand> {
                val _cursor = y_2.k0(database, _statement, false)
                try {
                    val _cursorIndexOfPanelBrandId = o9.b.o(_cursor, "panelBrandId")
                    val _cursorIndexOfPanelBrandName = o9.b.o(_cursor, "panelBrandName")
                    // Sized to the row count up front; an empty table yields an empty list, never
                    // null.
                    val _result = ArrayList<VgPanelBrand>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: VgPanelBrand
                        val _tmpPanelBrandId: Int
                        _tmpPanelBrandId = _cursor.getInt(_cursorIndexOfPanelBrandId)
                        val _tmpPanelBrandName: String?
                        if (_cursor.isNull(_cursorIndexOfPanelBrandName)) {
                            _tmpPanelBrandName = null
                        } else {
                            _tmpPanelBrandName = _cursor.getString(_cursorIndexOfPanelBrandName)
                        }
                        _item = VgPanelBrand(_tmpPanelBrandId, _tmpPanelBrandName)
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
    override suspend fun insert(panelBrand: VgPanelBrand) {
        j_2.g(database, object : Callable<Unit> {
            override fun call() {
                // o() is reached only if the insert returns normally; k() runs in every case.
                database.c()
                try {
                    insertionAdapter.f(panelBrand)
                    database.o()
                } finally {
                    database.k()
                }
            }
        })
    }
    override suspend fun count(): Int? {
        val _statement = s_2.v(0, "SELECT COUNT(*) FROM panel_brands_table")
        // Null only when the count row is missing or NULL.
        return j_2.h(database, false, CancellationSignal(), PanelBrandCountCallable(this, _statement))
    }
}
