/*
 * Implements PanelDao on a Room database. Writes pass this DAO to InsertCallable8 or
 * ClearCallable4 and run through CoroutinesRoom.execute with the transaction flag true. The
 * database, the VgPanel insert adapter and the delete-all statement are built once in init and
 * shared by every call. Each read builds its own pooled query, binds the user id, turns each
 * cursor row into a VgPanel with NULL columns kept as null, and then releases the cursor and the
 * query.
 */
package app.data

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.CoroutinesRoom

@Suppress("unchecked_cast")
public class PanelDaoImpl(
  __db: RoomDatabase,
) : PanelDao {
  public val __db: RoomDatabase

  /**
   * Built from __db in init; insertPanel hands this DAO to InsertCallable8.
   */
  public val __insertionAdapterOfVgPanel: PanelInsertAdapter

  /**
   * Built once in init; clearAll hands this DAO to ClearCallable4.
   */
  public val __preparedStmtOfClearAll: DeleteAllPanelsQuery
  init {
    this.__db = __db
    this.__insertionAdapterOfVgPanel = PanelInsertAdapter(__db)
    this.__preparedStmtOfClearAll = DeleteAllPanelsQuery(__db)
    // Created but never stored or used.
    DeletePanelsByUserQuery(__db)
  }

  /**
   * true asks Room to run the callable inside a transaction; the call suspends until the callable
   * finishes.
   */
  public override suspend fun insertPanel(panel: VgPanel) { CoroutinesRoom.execute(__db, true, InsertCallable8(this, panel)) }

  public override suspend fun getPanelsByUserId(userAssetsId: Int): List<VgPanel> {
    val _sql: String = "SELECT * FROM my_panel_table  WHERE userAssetsId = ?"
    // Takes a pooled query with room for one argument; the finally block below must release it.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind indexes start at 1, and the Int widens to Long, so 42 binds as 42L.
    _statement.bindLong(_argIndex, userAssetsId.toLong())
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // false runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<VgPanel>> {
      public override fun call(): List<VgPanel> {
        val _cursor: Cursor = androidx.room.util.query(__db, _statement, false, null)
        try {
          // Each index is looked up by name once, before the loop; a missing column throws
          // IllegalArgumentException rather than reading the wrong index.
          val _cursorIndexOfUserAssetsId: Int = getColumnIndexOrThrow(_cursor, "userAssetsId")
          val _cursorIndexOfRecordId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBrandName: Int = getColumnIndexOrThrow(_cursor, "brandName")
          val _cursorIndexOfCapacity: Int = getColumnIndexOrThrow(_cursor, "capacity")
          val _cursorIndexOfIsCustomBrand: Int = getColumnIndexOrThrow(_cursor, "isCustomBrand")
          val _cursorIndexOfMaterialCode: Int = getColumnIndexOrThrow(_cursor, "materialCode")
          val _cursorIndexOfModelName: Int = getColumnIndexOrThrow(_cursor, "modelName")
          val _cursorIndexOfSerialNumber: Int = getColumnIndexOrThrow(_cursor, "serialNumber")
          // The capacity is the row count; no matching rows gives an empty list, not null.
          val _result: MutableList<VgPanel> = ArrayList<VgPanel>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VgPanel
            val _tmpUserAssetsId: Int?
            if (_cursor.isNull(_cursorIndexOfUserAssetsId)) {
              _tmpUserAssetsId = null
            } else {
              _tmpUserAssetsId = _cursor.getInt(_cursorIndexOfUserAssetsId)
            }
            val _tmpRecordId: Int?
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null
            } else {
              _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId)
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
            // The flag is stored as an integer: NULL stays null, 0 becomes false and any other
            // value becomes true, so 2 gives true.
            val _tmpIsCustomBrand: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfIsCustomBrand)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsCustomBrand)
            }
            val _tmp_1: Int? = _tmp
            _tmpIsCustomBrand = if (_tmp_1 == null) {
              null
            } else {
              (_tmp_1 != 0)
            }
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
            // The argument order must match VgPanel's constructor; the record id comes from the
            // column named id.
            _item = VgPanel(_tmpUserAssetsId,_tmpRecordId,_tmpBrandName,_tmpCapacity,_tmpIsCustomBrand,_tmpMaterialCode,_tmpModelName,_tmpSerialNumber)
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

  /**
   * Like insertPanel, this runs in a transaction and suspends until the callable is done.
   */
  public override suspend fun clearAll() { CoroutinesRoom.execute(__db, true, ClearCallable4(this)) }
}
