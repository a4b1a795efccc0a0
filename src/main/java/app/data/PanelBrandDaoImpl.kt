/*
 * Writes VgPanelBrand rows into panel_brands_table and reads them back through
 * CoroutinesRoom.execute. insert() runs insertionAdapter inside its own transaction, while
 * getAll() and count() read without one, each with a CancellationSignal. Each read acquires a
 * pooled RoomSQLiteQuery that is released once its cursor is closed. getAll() does this in its own
 * finally, and count() hands the statement to PanelBrandCountCallable, which does the same.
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

/**
 * Implements PanelBrandDao over panel_brands_table.
 */
class PanelBrandDaoImpl(val database: RoomDatabase) : PanelBrandDao {
    val insertionAdapter: EntityInsertionAdapter<VgPanelBrand> = object : EntityInsertionAdapter<VgPanelBrand>(database) {
        override fun bind(statement: SupportSQLiteStatement, entity: VgPanelBrand) {
            // panelBrandId is a non-null Int and is bound directly; only the name can become SQL
            // NULL.
            statement.bindLong(1, entity.panelBrandId.toLong())
            if (entity.panelBrandName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.panelBrandName)
            }
        }
        // OR REPLACE overwrites a row that conflicts on a uniqueness constraint instead of failing
        // the insert.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `panel_brands_table` (`panelBrandId`,`panelBrandName`) VALUES (?,?)"
    }
    init {
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM panel_brands_table"
        }
    }
    override suspend fun getAll(): List<VgPanelBrand> {
        // Zero bind arguments; call() releases this statement after closing the cursor.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM panel_brands_table", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), object : Callable<List<VgPanelBrand>> {
            override fun call(): List<VgPanelBrand> {
                val _cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    val _cursorIndexOfPanelBrandId = getColumnIndexOrThrow(_cursor, "panelBrandId")
                    val _cursorIndexOfPanelBrandName = getColumnIndexOrThrow(_cursor, "panelBrandName")
                    // Sized from the row count, so an empty table yields an empty list.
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
                        _item = VgPanelBrand(_tmpPanelBrandId, _tmpPanelBrandName!!)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }
    override suspend fun insert(panelBrand: VgPanelBrand) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // setTransactionSuccessful() is reached only if the insert returns normally;
                // endTransaction() runs in every case.
                database.beginTransaction()
                try {
                    insertionAdapter.insert(panelBrand)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }
    override suspend fun count(): Int? {
        // COUNT(*) always yields exactly one non-NULL row, so the result is the row count, which
        // is 0 for an empty table.
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM panel_brands_table", 0)
        // Ownership of _statement passes to the callable, which releases it after reading.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), PanelBrandCountCallable(this, _statement))
    }
}
