/*
 * Room callable that returns the Int in the first column of the first result row, or null when
 * there is no row or the value is NULL. It queries through its DAO's database and releases the
 * statement when the first call finishes.
 */
package app.data

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class StateDaoImpl_vg_districtIs_FirstIntQuery(
    val __dao: StateDaoImpl,
    val __statement: RoomSQLiteQuery
) : Callable<Int?> {
    public override fun call(): Int? {
        val _cursor: Cursor = androidx.room.util.query(this.__dao.database, this.__statement, false, null)
        try {
            val _result: Int?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getInt(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            __statement.release()
        }
    }
}
