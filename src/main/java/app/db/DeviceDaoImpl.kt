/*
 * Implements DeviceDao against a RoomDatabase by binding SQLite statements directly. Each write
 * takes a reusable compiled statement, binds its arguments by 1-based position, runs it inside an
 * explicit begin, commit and end transaction, and hands the statement back. Each read acquires a
 * pooled query, binds its argument, opens a cursor and maps each row, column by column, into a
 * Device. It then closes the cursor and releases the query. Every method is a suspend function
 * that passes a Callable to CoroutinesRoom.execute, with true for writes and false for reads.
 */
package app.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
public class DeviceDaoImpl(
  __db: RoomDatabase,
) : DeviceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDevice: EntityInsertionAdapter<Device>

  /**
   * Each SharedSQLiteStatement hands out one compiled statement for reuse. A call acquires it,
   * binds and runs it, then releases it in finally so that the next call can take it again.
   */
  private val __deleteAdapterOfDevice: SharedSQLiteStatement

  private val __updateAdapterOfDevice: SharedSQLiteStatement

  private val __updateAdapterOfDevice_1: SharedSQLiteStatement

  private val __updateAdapterOfDevice_2: SharedSQLiteStatement

  init {
    this.__db = __db
    // Because of the replace strategy, inserting a Device whose deviceId already exists removes
    // the old row and writes the new one instead of failing.
    this.__insertAdapterOfDevice = object : EntityInsertionAdapter<Device>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `devices` (`deviceId`,`deviceName`,`deviceHashcode`,`groupId`,`userAssetsId`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Device) {
        // Positions 1 to 5 follow the column list in createQuery, so reordering only one side
        // writes values into the wrong columns.
        statement.bindLong(1, entity.deviceId.toLong())
        val _tmpDeviceName: String? = entity.deviceName
        if (_tmpDeviceName == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpDeviceName)
        }
        statement.bindLong(3, entity.deviceHashcode.toLong())
        statement.bindLong(4, entity.groupId.toLong())
        statement.bindLong(5, entity.userAssetsId.toLong())
      }
    }
    this.__deleteAdapterOfDevice = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM devices WHERE deviceId = ?"
    }
    this.__updateAdapterOfDevice = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE devices SET groupId = ? WHERE deviceId = ?"
    }
    this.__updateAdapterOfDevice_1 = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE devices SET deviceName = ? WHERE deviceId = ?"
    }
    // Sets group 0, the group that getDevicesByGroup always includes, on every row of the given
    // group.
    this.__updateAdapterOfDevice_2 = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE devices SET groupId = 0 WHERE groupId = ?"
    }
  }

  public override suspend fun insertDevice(device: Device): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // setTransactionSuccessful must run before endTransaction, or endTransaction rolls the
      // insert back. An exception from insert skips it, so the write is undone.
      __db.beginTransaction()
      try {
        __insertAdapterOfDevice.insert(device)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteDevice(deviceId: Int?): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __deleteAdapterOfDevice.acquire()
      var _argIndex: Int = 1
      // SQL treats a comparison with NULL through = as unknown, so a null deviceId matches no row
      // and nothing is deleted.
      if (deviceId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, deviceId.toLong())
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        // The statement is released only after the transaction ends, and in finally, so it returns
        // for reuse even when the delete throws.
        __deleteAdapterOfDevice.release(_stmt)
      }
    }
  })

  public override suspend fun getDeviceByAssetsId(userAssetsId: Int): Device? {
    val _sql: String = "SELECT * FROM devices WHERE userAssetsId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, userAssetsId.toLong())
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<Device?> {
      public override fun call(): Device? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indices are looked up once by name and throw if a column is missing, so a
          // schema mismatch fails here instead of reading the wrong field.
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfDeviceName: Int = getColumnIndexOrThrow(_cursor, "deviceName")
          val _cursorIndexOfDeviceHashcode: Int = getColumnIndexOrThrow(_cursor, "deviceHashcode")
          val _cursorIndexOfGroupId: Int = getColumnIndexOrThrow(_cursor, "groupId")
          val _cursorIndexOfUserAssetsId: Int = getColumnIndexOrThrow(_cursor, "userAssetsId")
          // Only the first matching row is mapped. If several devices share the userAssetsId, the
          // rest are ignored, and no match gives null.
          val _result: Device?
          if (_cursor.moveToFirst()) {
            val _tmpDeviceId: Int
            _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId)
            val _tmpDeviceName: String?
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName)
            }
            val _tmpDeviceHashcode: Int
            _tmpDeviceHashcode = _cursor.getInt(_cursorIndexOfDeviceHashcode)
            val _tmpGroupId: Int
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId)
            val _tmpUserAssetsId: Int
            _tmpUserAssetsId = _cursor.getInt(_cursorIndexOfUserAssetsId)
            // A NULL deviceName column makes !! throw here, which fails the whole read.
            _result = Device(_tmpDeviceId, _tmpDeviceName!!, _tmpDeviceHashcode, _tmpGroupId,
                _tmpUserAssetsId)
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

  public override suspend fun countDevices(): Int? {
    val _sql: String = "SELECT COUNT(*) FROM devices"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<Int?> {
      public override fun call(): Int? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // COUNT(*) yields one row even for an empty table, so an empty table gives 0. Null comes
          // back only if the cursor has no row or the value is NULL.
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

  public override suspend fun updateDeviceGroup(deviceId: Int, groupId: Int): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateAdapterOfDevice.acquire()
      var _argIndex: Int = 1
      // Example: updateDeviceGroup(7, 3) binds 3 at position 1 and 7 at position 2, which gives
      // UPDATE devices SET groupId = 3 WHERE deviceId = 7. The binding order follows the
      // placeholders in the SQL, not the parameter list.
      _stmt.bindLong(_argIndex, groupId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, deviceId.toLong())
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __updateAdapterOfDevice.release(_stmt)
      }
    }
  })

  /**
   * Example: resetGroup(4) turns every row with groupId 4 into groupId 0 and leaves rows of other
   * groups as they are. resetGroup(0) rewrites group 0 rows to the same value.
   */
  public override suspend fun resetGroup(groupId: Int): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateAdapterOfDevice_2.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, groupId.toLong())
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __updateAdapterOfDevice_2.release(_stmt)
      }
    }
  })

  public override suspend fun getDevicesByGroup(groupId: Int): List<Device> {
    // Group 0 rows are returned for every groupId. So getDevicesByGroup(5) gives group 5 plus
    // group 0, and getDevicesByGroup(0) gives group 0 alone.
    val _sql: String = "SELECT * FROM devices WHERE groupId = 0 OR groupId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, groupId.toLong())
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<List<Device>>
        {
      public override fun call(): List<Device> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfDeviceId: Int = getColumnIndexOrThrow(_cursor, "deviceId")
          val _cursorIndexOfDeviceName: Int = getColumnIndexOrThrow(_cursor, "deviceName")
          val _cursorIndexOfDeviceHashcode: Int = getColumnIndexOrThrow(_cursor, "deviceHashcode")
          val _cursorIndexOfGroupId: Int = getColumnIndexOrThrow(_cursor, "groupId")
          val _cursorIndexOfUserAssetsId: Int = getColumnIndexOrThrow(_cursor, "userAssetsId")
          // The list is presized to the cursor's row count. moveToNext, starting before the first
          // row, visits each row once, and an empty result gives an empty list, not null.
          val _result: MutableList<Device> = ArrayList<Device>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: Device
            val _tmpDeviceId: Int
            _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId)
            val _tmpDeviceName: String?
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName)
            }
            val _tmpDeviceHashcode: Int
            _tmpDeviceHashcode = _cursor.getInt(_cursorIndexOfDeviceHashcode)
            val _tmpGroupId: Int
            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId)
            val _tmpUserAssetsId: Int
            _tmpUserAssetsId = _cursor.getInt(_cursorIndexOfUserAssetsId)
            _item = Device(_tmpDeviceId, _tmpDeviceName!!, _tmpDeviceHashcode, _tmpGroupId,
                _tmpUserAssetsId)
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
}
