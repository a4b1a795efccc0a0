/*
 * Stores groups in a Room database and reads them back together with the devices that belong to
 * each group. Insert, rename and delete each bind their arguments into a statement object held by
 * the DAO and run it inside a Callable passed to CoroutinesRoom.execute. Reading all groups takes
 * two passes over one cursor. The first pass gathers the distinct group ids into a LongSparseArray
 * of empty device lists. loadDevices then fills those lists with a second query, and the second
 * pass pairs each group row with its list. The three statement fields are shared by every call on
 * one DAO instance.
 */
package app.db

import android.database.Cursor
import android.os.CancellationSignal
import app.data.RetrofitLogger
import app.util.CryptoMathUtils
import androidx.room.util.appendPlaceholders
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.collection.LongSparseArray

/**
 * Every method here runs its statement between database.beginTransaction() and
 * database.endTransaction(). endTransaction() sits in a finally block so it runs even when the
 * work throws, and setTransactionSuccessful() is reached only when the work completes.
 */
class GroupDao2(val database: RoomDatabase) : GroupDao {
    /**
     * Its query comes from createQuery() in GroupInsertionAdapter, and bind() fills its two
     * placeholders for each group inserted.
     */
    val insertionAdapter = GroupInsertionAdapter(database)
    /**
     * Each use must acquire() a statement and hand it back with release(). updateGroupName and
     * deleteGroup do this in their finally blocks.
     */
    val updateNameStatement = GroupNameUpdateStatement(database)
    val deleteStatement = GroupDeleteStatement(database)

    /**
     * Inserting a group whose groupId already has a row replaces that row, because the adapter's
     * query is INSERT OR REPLACE.
     */
    override suspend fun insertGroup(group: Group2) {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                database.beginTransaction()
                try {
                    insertionAdapter.insert(group)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }

                return
            }
        })
    }

    /**
     * Returns one GroupWithDevices per row of groups, in cursor order. An empty table gives an
     * empty list, and loadDevices then returns at once on its empty map.
     */
    override suspend fun getAllGroups(): List<GroupWithDevices> {
        var _sql: String = "SELECT * FROM groups"
        // Takes zero bind arguments because the query has no placeholders. The statement is
        // released in the inner finally.
        var _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)

        val cancellationSignal = CancellationSignal()
        return CoroutinesRoom.execute(
            database,
            true,
            cancellationSignal,
            object : Callable<List<GroupWithDevices>> {
                override fun call(): List<GroupWithDevices> {
                    // The groups query and the devices query in loadDevices both run inside this
                    // one transaction.
                    database.beginTransaction()
                    try {
                        val _cursor = androidx.room.util.query(database, _statement, true, null)
                        try {
                            // Column positions are looked up by name once, before any row is read.
                            val _cursorIndexOfGroupId: Int = CryptoMathUtils.getColumnIndexOrThrow(
                                _cursor,
                                "groupId"
                            )
                            val _cursorIndexOfGroupName: Int = CryptoMathUtils.getColumnIndexOrThrow(
                                _cursor,
                                "groupName"
                            )
                            // Keyed by group id. Each value is the list that loadDevices appends
                            // to and that the second pass hands to GroupWithDevices, so both
                            // passes share the same list objects.
                            val _collectionDevice: LongSparseArray<ArrayList<Device>> =
                                LongSparseArray<ArrayList<Device>>()
                            while (_cursor.moveToNext()) {
                                // A row with a null groupId gets no map entry. The second pass
                                // gives such a row a fresh empty list instead.
                                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                                    continue
                                }
                                val _key: Long = _cursor.getLong(_cursorIndexOfGroupId)
                                val _tmpDevicesCollection: ArrayList<Device>? = _collectionDevice.get(_key)
                                // Only the first row for a key creates a list, so a repeated id
                                // still maps to a single list.
                                if (_tmpDevicesCollection == null) {
                                    _collectionDevice.put(_key, ArrayList<Device>())
                                }
                            }
                            // Rewinds to before the first row, so the next moveToNext() starts the
                            // second pass at row 0.
                            _cursor.moveToPosition(-1)
                            // Runs before any GroupWithDevices is built and fills the lists in
                            // _collectionDevice in place.
                            this@GroupDao2.loadDevices(_collectionDevice)
                            val _result: ArrayList<GroupWithDevices> =
                                ArrayList<GroupWithDevices>(_cursor.count)
                            while (_cursor.moveToNext()) {
                                val _tmpGroup: Group2
                                val _tmpGroupId: Int?
                                if (_cursor.isNull(_cursorIndexOfGroupId)) {
                                    _tmpGroupId = null
                                } else {
                                    _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId)
                                }
                                val _tmpGroupName: String?
                                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                                    _tmpGroupName = null
                                } else {
                                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName)
                                }
                                // A row whose groupName is null makes !! throw
                                // NullPointerException. setTransactionSuccessful is then skipped,
                                // and the exception leaves the Callable after the finally blocks
                                // run.
                                _tmpGroup = Group2(_tmpGroupId, _tmpGroupName!!)
                                var _tmpDevicesCollection_1: ArrayList<Device>? = null
                                if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                                    _tmpDevicesCollection_1 =
                                        _collectionDevice.get(_cursor.getLong(_cursorIndexOfGroupId))
                                }
                                // Only a null groupId reaches this fallback, because the first
                                // pass created a list for every non-null id.
                                if (_tmpDevicesCollection_1 == null) {
                                    _tmpDevicesCollection_1 = ArrayList<Device>()
                                }
                                _result.add(GroupWithDevices(_tmpGroup, _tmpDevicesCollection_1))
                            }
                            database.setTransactionSuccessful()
                            return _result
                        } finally {
                            // The cursor is closed and the query released even when reading
                            // throws. This happens before endTransaction runs in the outer
                            // finally.
                            _cursor.close()
                            _statement.release()
                        }
                    } finally {
                        database.endTransaction()
                    }
                }
            })
    }

    override suspend fun updateGroupName(groupId: Int, groupName: String) {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                val _stmt: SupportSQLiteStatement = updateNameStatement.acquire()
                // The name goes to the first placeholder and the id to the second, matching "SET
                // groupName = ? WHERE groupId = ?".
                var _argIndex: Int = 1
                if (groupName == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindString(_argIndex, groupName)
                }
                _argIndex = 2
                _stmt.bindLong(_argIndex, groupId.toLong())
                // Binding happens before the transaction opens. Only the execution runs inside it.
                database.beginTransaction()
                try {
                    // An id with no matching row updates nothing and does not throw.
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    // The statement is handed back only after endTransaction(), even when execution
                    // throws.
                    updateNameStatement.release(_stmt)
                }

                return
            }
        })
    }

    override suspend fun deleteGroup(groupId: Int?) {
        return CoroutinesRoom.execute(database, true, object : Callable<Unit> {
            override fun call() {
                val _stmt: SupportSQLiteStatement = deleteStatement.acquire()
                var _argIndex: Int = 1
                // A null id binds NULL. Since "groupId = NULL" is never true in SQL, no row is
                // deleted.
                if (groupId == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, groupId.toLong())
                }
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    deleteStatement.release(_stmt)
                }

                return
            }
        })
    }

    /**
     * Appends to each list in _map the devices whose groupId equals that list's key. A key with no
     * devices keeps its list unchanged. The method opens no transaction of its own and runs inside
     * the caller's.
     */
    fun loadDevices(_map: LongSparseArray<ArrayList<Device>>) {
        // check if there is nothing to load
        if (_map.isEmpty()) {
            return
        }

        // check if the size is too big, we need to fetch recursively

        if (_map.size() > 999) {
            var _tmpInnerMap: LongSparseArray<ArrayList<Device>> =
                LongSparseArray<ArrayList<Device>>(
                    999
                )
            var _tmpIndex: Int = 0
            var _mapIndex: Int = 0
            val _limit: Int = _map.size()
            while (_mapIndex < _limit) {
                val _item: Long = _map.keyAt(_mapIndex)
                // The chunk holds the same list objects as _map, so devices added during the
                // recursive call end up in the caller's lists.
                _tmpInnerMap.put(_item, _map.valueAt(_mapIndex))
                _tmpIndex++
                if (_tmpIndex == 999) {
                    loadDevices(_tmpInnerMap)
                    _tmpInnerMap = LongSparseArray<ArrayList<Device>>(999)
                    _tmpIndex = 0
                }
                _mapIndex++
            }
            // Flushes the last partial chunk. When the size is an exact multiple of 999, the loop
            // has already flushed every chunk and _tmpIndex is 0.
            if (_tmpIndex > 0) {
                loadDevices(_tmpInnerMap)
            }
            // Stops the single query below from also running on the full map.
            return
        }

        val _stringBuilder: StringBuilder = StringBuilder(
            "SELECT `deviceId`,`deviceName`,`deviceHashcode`,`groupId`,`userAssetsId` FROM `devices` WHERE `groupId` IN ("
        )
        val _inputSize: Int = _map.size()
        // Adds one ? per key, separated by commas. With 3 keys the SQL ends in "IN (?,?,?)".
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        // Bind indices start at 1, so key i goes to placeholder i + 1.
        var _argIndex: Int = 1
        for (i in 0 until _map.size()) {
            val _item_1: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item_1)
            _argIndex++
        }
        val _cursor: Cursor = androidx.room.util.query(database, _stmt, false, null)
        try {
            // Unlike the columns read below, groupId is found by name. If the cursor has no such
            // column, the method returns with the lists unchanged, and the finally still closes
            // the cursor.
            val _itemKeyIndex: Int = CryptoMathUtils.getColumnIndex(_cursor, "groupId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue
                }
                val _key: Long = _cursor.getLong(_itemKeyIndex)
                val _tmpRelation: ArrayList<Device>? = _map.get(_key)
                // Rows whose group id has no entry in _map are skipped.
                if (_tmpRelation != null) {
                    val _item_2: Device
                    val _tmpDeviceId: Int
                    // Columns 0 to 4 are read by position, which relies on the SELECT listing
                    // deviceId, deviceName, deviceHashcode, groupId and userAssetsId in that
                    // order. A null deviceName makes the !! below throw.
                    _tmpDeviceId = _cursor.getInt(0)
                    val _tmpDeviceName: String?
                    if (_cursor.isNull(1)) {
                        _tmpDeviceName = null
                    } else {
                        _tmpDeviceName = _cursor.getString(1)
                    }
                    val _tmpDeviceHashcode: Int
                    _tmpDeviceHashcode = _cursor.getInt(2)
                    val _tmpGroupId: Int
                    _tmpGroupId = _cursor.getInt(3)
                    val _tmpUserAssetsId: Int
                    _tmpUserAssetsId = _cursor.getInt(4)
                    _item_2 = Device(
                        _tmpDeviceId, _tmpDeviceName!!, _tmpDeviceHashcode,
                        _tmpGroupId, _tmpUserAssetsId
                    )
                    _tmpRelation.add(_item_2)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Binds groupId to placeholder 1 and groupName to placeholder 2, following the column order in
     * the INSERT. A null groupId is bound as NULL.
     */
    class GroupInsertionAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<Group2>(database) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `groups` (`groupId`,`groupName`) VALUES (?,?)"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: Group2) {
            if (entity.groupId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, entity.groupId.toLong())
            }
            if (entity.groupName == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.groupName)
            }
        }
    }

    class GroupNameUpdateStatement(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "UPDATE groups SET groupName = ? WHERE groupId = ?"
        }
    }

    class GroupDeleteStatement(
        database: RoomDatabase
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String {
            return "DELETE FROM groups WHERE groupId = ?"
        }
    }
}
