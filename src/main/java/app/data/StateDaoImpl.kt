/*
 * Reads and writes VgState rows in state_table and builds StateDistricts by attaching
 * district_table rows in memory. getStatesWithDistricts makes two passes over the state cursor.
 * The first pass registers each stateId as a key with an empty list. loadDistricts then fills
 * those lists with batched IN queries. The second pass builds one StateDistricts per state row and
 * only reads the map. insertState and countStates use the same
 * Callable-through-CoroutinesRoom.execute pattern as the other DAOs.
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
import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.room.util.appendPlaceholders

class StateDaoImpl(val database: RoomDatabase) : StateDao {
    val insertionAdapter: EntityInsertionAdapter<VgState> = object : EntityInsertionAdapter<VgState>(database) {
        override fun bind(statement: SupportSQLiteStatement, entity: VgState) {
            // stateId is bound directly as a non-null Int; a null stateName binds SQL NULL.
            statement.bindLong(1, entity.stateId.toLong())
            if (entity.stateName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.stateName)
            }
        }
        override fun createQuery(): String = "INSERT OR REPLACE INTO `state_table` (`stateId`,`stateName`) VALUES (?,?)"
    }
    init {
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM state_table"
        }
    }

    override suspend fun insertState(state: VgState) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                database.beginTransaction()
                try {
                    insertionAdapter.insert(state)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        })
    }
    override suspend fun getStatesWithDistricts(): List<StateDistricts> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM state_table", 0)
        return CoroutinesRoom.execute(database, true, CancellationSignal(), object : Callable<List<StateDistricts>> {
            override fun call(): List<StateDistricts> {
                // Both tables are read between beginTransaction() and endTransaction().
                // setTransactionSuccessful() is reached only after the whole result is built.
                database.beginTransaction()
                try {
                    val _cursor = androidx.room.util.query(database, _statement, true, null)
                    try {
                        val _cursorIndexOfStateId = getColumnIndexOrThrow(_cursor, "stateId")
                        val _cursorIndexOfStateName = getColumnIndexOrThrow(_cursor, "stateName")
                        // Maps each stateId to the list that will hold that state's districts.
                        // loadDistricts appends into these same list objects.
                        val _collectionDistrict = LongSparseArray<ArrayList<VgDistrict>>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey = _cursor.getLong(_cursorIndexOfStateId)
                            // A key is added only when absent, so a repeated stateId keeps the
                            // list it already has.
                            if (_collectionDistrict.get(_tmpKey) == null) {
                                _collectionDistrict.put(_tmpKey, ArrayList<VgDistrict>())
                            }
                        }
                        // Rewinds to before the first row. Without this, the second loop's
                        // moveToNext() would fail at once and the result would be empty.
                        _cursor.moveToPosition(-1)
                        // Must run between the two passes, because it fills the lists in place and
                        // the second pass only reads them.
                        loadDistricts(_collectionDistrict)
                        val _result = ArrayList<StateDistricts>(_cursor.count)
                        while (_cursor.moveToNext()) {
                            val _item: StateDistricts
                            val _tmpStateId: Int
                            _tmpStateId = _cursor.getInt(_cursorIndexOfStateId)
                            val _tmpStateName: String?
                            if (_cursor.isNull(_cursorIndexOfStateName)) {
                                _tmpStateName = null
                            } else {
                                _tmpStateName = _cursor.getString(_cursorIndexOfStateName)
                            }
                            val _tmpState = VgState(_tmpStateId, _tmpStateName)
                            val _tmpDistrictsCollection: ArrayList<VgDistrict>?
                            val _tmpKey_1 = _cursor.getLong(_cursorIndexOfStateId)
                            // Every stateId was registered in the first pass, so this lookup finds
                            // its list. A state with no districts keeps the empty list created
                            // there.
                            _tmpDistrictsCollection = _collectionDistrict.get(_tmpKey_1)
                            _item = StateDistricts(_tmpState, if (_tmpDistrictsCollection != null) _tmpDistrictsCollection else ArrayList<VgDistrict>())
                            _result.add(_item)
                        }
                        database.setTransactionSuccessful()
                        return _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                } finally {
                    database.endTransaction()
                }
            }
        })
    }
    override suspend fun countStates(): Int? {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM state_table", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), object : Callable<Int?> {
            override fun call(): Int? {
                val _cursor = androidx.room.util.query(database, _statement, false, null)
                try {
                    // COUNT(*) returns one non-NULL row, so this yields the number of states,
                    // which is 0 for an empty table.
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
     * Appends to each list in _map every district whose stateId equals that list's key, using at
     * most 999 keys per statement. An empty map returns without querying.
     */
    fun loadDistricts(_map: LongSparseArray<ArrayList<VgDistrict>>) {
        if (_map.isEmpty()) {
            return
        }
        // Load in batches of at most 999 keys
        if (_map.size() > 999) {
            // 999 matches SQLite's long-standing default limit on bound parameters per statement.
            // Sub-maps hold references to the same lists as _map, so filling them fills the
            // caller's lists. For example, 2500 keys are loaded as batches of 999, 999 and 502.
            var _tmpInnerMap = LongSparseArray<ArrayList<VgDistrict>>(999)
            var _count = 0
            var _mapIndex = 0
            while (_mapIndex < _map.size()) {
                val _tmpKey: Long
                _tmpKey = _map.keyAt(_mapIndex)
                _tmpInnerMap.put(_tmpKey, _map.valueAt(_mapIndex))
                _mapIndex++
                _count++
                if (_count == 999) {
                    // A full sub-map takes the single-query path below when recursed into; a new
                    // sub-map then collects the next keys.
                    loadDistricts(_tmpInnerMap)
                    _tmpInnerMap = LongSparseArray<ArrayList<VgDistrict>>(999)
                    _count = 0
                }
            }
            // Sends the remaining keys, fewer than 999, as the last batch.
            if (_count > 0) {
                loadDistricts(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder = StringBuilder()
        // Columns are listed explicitly so that the fixed indexes 0, 1 and 2 used below are known.
        _stringBuilder.append("SELECT `districtId`,`stateId`,`districtName` FROM `district_table` WHERE `stateId` IN (")
        val _inputSize = _map.size()
        // Writes one comma-separated placeholder per key, for example ?,?,? for three states.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _argCount = 0 + _inputSize
        val _stmt = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // Binds the keys in map order to placeholders 1 through n, matching _argCount.
        for (_index in 0 until _map.size()) {
            _stmt.bindLong(_argIndex, _map.keyAt(_index))
            _argIndex++
        }
        val _cursor = androidx.room.util.query(database, _stmt, false, null)
        try {
            val _itemKeyIndex = getColumnIndex(_cursor, "stateId")
            // getColumnIndex returns -1 when the column is absent. Returning then leaves every
            // list unchanged, and the finally still closes the cursor.
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfDistrictId = 0
            val _cursorIndexOfStateId = 1
            val _cursorIndexOfDistrictName = 2
            while (_cursor.moveToNext()) {
                val _tmpKey = _cursor.getLong(_itemKeyIndex)
                // Rows are filtered by the same keys in SQL, so the lookup normally succeeds. A
                // row whose key is not in _map is skipped.
                val _tmpRelation = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: VgDistrict
                    val _tmpDistrictId: Int
                    _tmpDistrictId = _cursor.getInt(_cursorIndexOfDistrictId)
                    val _tmpStateId: Int
                    _tmpStateId = _cursor.getInt(_cursorIndexOfStateId)
                    val _tmpDistrictName: String?
                    if (_cursor.isNull(_cursorIndexOfDistrictName)) {
                        _tmpDistrictName = null
                    } else {
                        _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName)
                    }
                    _item_1 = VgDistrict(_tmpDistrictId, _tmpStateId, _tmpDistrictName!!)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }
}
