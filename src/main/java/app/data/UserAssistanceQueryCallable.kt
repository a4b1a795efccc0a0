/*
 * Executes a prepared query against the DAO's database and maps every row to a
 * UserAssistanceModel. Columns are found by name, so the query's column order does not matter. The
 * statement is released once the cursor is closed, which makes each instance usable for a single
 * call.
 */
package app.data

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.ArrayList
import java.util.concurrent.Callable

class UserAssistanceQueryCallable(val dao: UserAssistanceModelDaoImpl, val statement: RoomSQLiteQuery) :
    Callable<List<UserAssistanceModel>> {
    override fun call(): List<UserAssistanceModel> {
        val _cursor: Cursor = androidx.room.util.query(dao.db, statement, false, null)
        try {
            // Lookups happen before the loop so each row reuses the same four indexes.
            val _cursorIndexOfModelId: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "modelId")
            val _cursorIndexOfCategoryId: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "categoryId")
            val _cursorIndexOfModelName: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "modelName")
            val _cursorIndexOfModelUrl: Int = CryptoMathUtils.getColumnIndexOrThrow(_cursor, "modelUrl")
            val _result: ArrayList<UserAssistanceModel> = ArrayList<UserAssistanceModel>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: UserAssistanceModel
                // modelId, modelName and categoryId keep NULL as null.
                val _tmpModelId: Int?
                if (_cursor.isNull(_cursorIndexOfModelId)) {
                    _tmpModelId = null
                } else {
                    _tmpModelId = _cursor.getInt(_cursorIndexOfModelId)
                }
                val _tmpModelName: String?
                if (_cursor.isNull(_cursorIndexOfModelName)) {
                    _tmpModelName = null
                } else {
                    _tmpModelName = _cursor.getString(_cursorIndexOfModelName)
                }
                val _tmpModelUrl: String?
                if (_cursor.isNull(_cursorIndexOfModelUrl)) {
                    _tmpModelUrl = null
                } else {
                    _tmpModelUrl = _cursor.getString(_cursorIndexOfModelUrl)
                }
                val _tmpCategoryId: Int?
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategoryId = null
                } else {
                    _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId)
                }
                // The call passes id, name, URL and category in that order, unlike the table's
                // column order. modelUrl is asserted non-null, so a row with a NULL URL throws
                // NullPointerException and aborts the whole list.
                _item = UserAssistanceModel( _tmpModelId,_tmpModelName,_tmpModelUrl!!,_tmpCategoryId)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // Runs after close even when mapping throws, returning the statement to Room's pool.
            statement.release()
        }
    }
}
