/*
 * Room callable that reads every row of its query into UserAssistance objects, keeping categoryId
 * and categoryName as nullable and requiring categoryUrl. It finds the three column indexes by
 * name once, then loops over the cursor, copying each column or null into a new item. The cursor
 * is closed and the pooled statement is released in finally, so the statement is released after
 * the first call and the instance is not reused.
 */
package app.data

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import androidx.room.util.getColumnIndexOrThrow

class UserAssistanceDaoImpl_CategoryListQuery(
    val __dao: UserAssistanceDaoImpl,
    val __statement: RoomSQLiteQuery
) : Callable<List<UserAssistance>> {
    public override fun call(): List<UserAssistance> {
        val _cursor: Cursor = androidx.room.util.query(this.__dao.database, this.__statement, false, null)
        try {
            // A result set without any of these columns throws IllegalArgumentException before any
            // row is read.
            val _colUserAssistanceCategoryId: Int = getColumnIndexOrThrow(_cursor, "categoryId")
            val _colUserAssistanceCategoryName: Int = getColumnIndexOrThrow(_cursor, "categoryName")
            val _colUserAssistanceCategoryUrl: Int = getColumnIndexOrThrow(_cursor, "categoryUrl")
            // Sized to the row count; zero rows returns an empty list.
            val _result: MutableList<UserAssistance> = ArrayList<UserAssistance>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: UserAssistance
                val _tmpCategoryId: Int?
                if (_cursor.isNull(_colUserAssistanceCategoryId)) {
                    _tmpCategoryId = null
                } else {
                    _tmpCategoryId = _cursor.getInt(_colUserAssistanceCategoryId)
                }
                val _tmpCategoryName: String?
                if (_cursor.isNull(_colUserAssistanceCategoryName)) {
                    _tmpCategoryName = null
                } else {
                    _tmpCategoryName = _cursor.getString(_colUserAssistanceCategoryName)
                }
                val _tmpCategoryUrl: String?
                if (_cursor.isNull(_colUserAssistanceCategoryUrl)) {
                    _tmpCategoryUrl = null
                } else {
                    _tmpCategoryUrl = _cursor.getString(_colUserAssistanceCategoryUrl)
                }
                // A NULL categoryUrl makes !! throw NullPointerException, so the whole call fails
                // with no list, but finally still closes the cursor and releases the statement.
                _item = UserAssistance(_tmpCategoryId,_tmpCategoryName,_tmpCategoryUrl!!)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            __statement.release()
        }
    }
}
