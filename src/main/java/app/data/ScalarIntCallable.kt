package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class ScalarIntCallable(
    val dao: AddressCountCallable,
    val statement: RoomSQLiteQuery
) : Callable<Int?> {
    // Returns the first column of the first row, or null when there is none.
    override fun call(): Int? {
        val cursor = androidx.room.util.query(dao.dao.database, statement, false, null)
        return try {
            if (cursor.moveToFirst()) {
                // A NULL in the first column yields null rather than 0.
                if (cursor.isNull(0)) null else cursor.getInt(0)
            } else {
                null
            }
        } finally {
            // Both are released even when reading throws.
            cursor.close()
            statement.release()
        }
    }
}
