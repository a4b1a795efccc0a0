/*
 * Reads and writes VgBattery rows in my_battery_table through Room's runtime classes. Every method
 * hands a Callable to CoroutinesRoom.execute. The two writes pass true and open their own
 * transaction around one statement. The lookup passes false with a CancellationSignal and reads
 * outside any transaction. insertionAdapter and the delete statement are created once per instance
 * and reused across calls. The lookup acquires a fresh pooled RoomSQLiteQuery on each call and
 * releases it only after its cursor is closed.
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

class BatteryDaoImpl(val database: RoomDatabase) : BatteryDao {
    /**
     * Built once per DAO. Its insert() compiles createQuery() into a statement, fills it through
     * bind() and executes it, so the bind indexes and the SQL column list form one contract.
     */
    val insertionAdapter: EntityInsertionAdapter<VgBattery> = object : EntityInsertionAdapter<VgBattery>(database) {
        override fun bind(statement: SupportSQLiteStatement, entity: VgBattery) {
            // Indexes 1 to 8 follow the column order in createQuery(). Reordering either side binds
            // values to the wrong columns.
            if (entity.userAssetsId == null) {
                // A null userAssetsId is stored as SQL NULL, not 0. Such a row never matches
                // getBatteriesByUserAssetsId, because NULL = ? is never true in SQL.
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.userAssetsId.toLong())
            }
            if (entity.id == null) {
                statement.bindNull(2)
            } else {
                statement.bindLong(2, entity.id.toLong())
            }
            if (entity.brandName == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.brandName)
            }
            if (entity.capacity == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.capacity)
            }
            val tmp = entity.isCustomBrand
            // The nullable Boolean is stored as an integer: true binds 1, false binds 0 and null
            // binds NULL. The read side maps it back with a nonzero test.
            val tmpConv = if (tmp == null) null else if (tmp) 1 else 0
            if (tmpConv == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, tmpConv.toLong())
            }
            if (entity.materialCode == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, entity.materialCode)
            }
            if (entity.modelName == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, entity.modelName)
            }
            if (entity.serialNumber == null) {
                statement.bindNull(8)
            } else {
                statement.bindString(8, entity.serialNumber)
            }
        }
        // OR REPLACE deletes a row that conflicts on a uniqueness constraint and writes this one
        // in its place. Inserting the same key twice therefore keeps the latest values instead of
        // failing.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `my_battery_table` (`userAssetsId`,`id`,`brandName`,`capacity`,`isCustomBrand`,`materialCode`,`modelName`,`serialNumber`) VALUES (?,?,?,?,?,?,?,?)"
    }
    /**
     * Reused by deleteAll(). Each call acquires the compiled statement and must hand it back
     * through release(), which the finally block there guarantees.
     */
    val __preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM my_battery_table"
    }
    init {
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM my_battery_table WHERE userAssetsId = ?"
        }
    }

    /**
     * Suspends until the row is written. The true argument marks the work as transactional for
     * CoroutinesRoom.execute, and call() opens its own transaction around the insert.
     */
    override suspend fun insertBattery(battery: VgBattery) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // setTransactionSuccessful() is reached only if the insert returns normally;
                // endTransaction() runs in every case.
                database.beginTransaction()
                try {
                    insertionAdapter.insert(battery)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }
    override suspend fun getBatteriesByUserAssetsId(userAssetsId: Int): List<VgBattery> {
        // A pooled query with one bind slot. It is bound on the calling coroutine before the
        // Callable runs, and call() releases it back to the pool after closing the cursor.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM my_battery_table  WHERE userAssetsId = ?", 1)
        _statement.bindLong(1, userAssetsId.toLong())
        // The false flag runs the read without a transaction. The CancellationSignal lets a
        // cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), object : Callable<List<VgBattery>> {
            override fun call(): List<VgBattery> {
                val _cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    // Indexes are looked up by name once, before the loop, so the mapping does not
                    // depend on the column order of SELECT *. A missing column makes
                    // getColumnIndexOrThrow throw.
                    val _cursorIndexOfUserAssetsId = getColumnIndexOrThrow(_cursor, "userAssetsId")
                    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfBrandName = getColumnIndexOrThrow(_cursor, "brandName")
                    val _cursorIndexOfCapacity = getColumnIndexOrThrow(_cursor, "capacity")
                    val _cursorIndexOfIsCustomBrand = getColumnIndexOrThrow(_cursor, "isCustomBrand")
                    val _cursorIndexOfMaterialCode = getColumnIndexOrThrow(_cursor, "materialCode")
                    val _cursorIndexOfModelName = getColumnIndexOrThrow(_cursor, "modelName")
                    val _cursorIndexOfSerialNumber = getColumnIndexOrThrow(_cursor, "serialNumber")
                    // Sized from the row count. With no matching rows the loop never runs and an
                    // empty list, not null, is returned.
                    val _result = ArrayList<VgBattery>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: VgBattery
                        val _tmpUserAssetsId: Int?
                        if (_cursor.isNull(_cursorIndexOfUserAssetsId)) {
                            // Every column is tested with isNull before reading, so a NULL stays
                            // null in the entity instead of becoming whatever getInt or getString
                            // would return for it.
                            _tmpUserAssetsId = null
                        } else {
                            _tmpUserAssetsId = _cursor.getInt(_cursorIndexOfUserAssetsId)
                        }
                        val _tmpId: Int?
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId)
                        }
                        val _tmpBrandName: String?
                        if (_cursor.isNull(_cursorIndexOfBrandName)) {
                            _tmpBrandName = null
                        } else {
                            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName)
                        }
                        val _tmpCapacity: String?
                        if (_cursor.isNull(_cursorIndexOfCapacity)) {
                            _tmpCapacity = null
                        } else {
                            _tmpCapacity = _cursor.getString(_cursorIndexOfCapacity)
                        }
                        val _tmpIsCustomBrand: Boolean?
                        val _tmp: Int?
                        if (_cursor.isNull(_cursorIndexOfIsCustomBrand)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsCustomBrand)
                        }
                        // Reverses the bind-side encoding: stored 1 gives true, 0 gives false and
                        // NULL gives null. Any other nonzero integer, for example 2, also gives
                        // true.
                        _tmpIsCustomBrand = if (_tmp == null) null else _tmp != 0
                        val _tmpMaterialCode: String?
                        if (_cursor.isNull(_cursorIndexOfMaterialCode)) {
                            _tmpMaterialCode = null
                        } else {
                            _tmpMaterialCode = _cursor.getString(_cursorIndexOfMaterialCode)
                        }
                        val _tmpModelName: String?
                        if (_cursor.isNull(_cursorIndexOfModelName)) {
                            _tmpModelName = null
                        } else {
                            _tmpModelName = _cursor.getString(_cursorIndexOfModelName)
                        }
                        val _tmpSerialNumber: String?
                        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
                            _tmpSerialNumber = null
                        } else {
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
                        }
                        // Arguments are passed positionally, in the same order as the columns
                        // bound by insertionAdapter.
                        _item = VgBattery(_tmpUserAssetsId, _tmpId, _tmpBrandName, _tmpCapacity, _tmpIsCustomBrand, _tmpMaterialCode, _tmpModelName, _tmpSerialNumber)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // The cursor is closed before the statement goes back to the pool. Both happen
                    // even if mapping a row throws.
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }
    /**
     * Removes every row regardless of userAssetsId. On an empty table the delete affects 0 rows,
     * and the returned count is discarded.
     */
    override suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                // _stmt is taken before the transaction starts. The outer finally hands it back
                // through release() even if the delete or a transaction step throws.
                val _stmt = __preparedStmtOfDeleteAll.acquire()
                try {
                    database.beginTransaction()
                    try {
                        // endTransaction() runs even if executeUpdateDelete() throws;
                        // setTransactionSuccessful() is reached only after it returns.
                        _stmt.executeUpdateDelete()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(_stmt)
                }
            }
        })
    }
}
