/*
 * Runs a one-value query on the DAO's database and returns the first column of the first row as a
 * nullable Int, releasing the pooled statement afterwards.
 */
package app.data

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class CountryCountCallable(val dao: CountryDaoImpl, val statement: RoomSQLiteQuery) :
    Callable<Int?> {
    override fun call(): Int? {
        val _cursor: Cursor = androidx.room.util.query(dao.db, statement, false, null)
        try {
            // Null comes back both when the cursor has no row and when the first column holds
            // NULL.
            val _result: Int?
            if (_cursor.moveToFirst()) {
                val _tmp: Int?
                if (_cursor.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(0)
                }
                _result = _tmp
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }
}
