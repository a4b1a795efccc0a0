package app.data

import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery

// Returns the first column of the first row as an Int, or null if there is no row or the value is NULL.
class NullableIntQuery(
    val database: MyProductDaoImpl,
    val statement: RoomSQLiteQuery
) : Callable<Int?> {

    override fun call(): Int? {
        val database = database.database
        val statement = statement

        val cursor = androidx.room.util.query(database, statement, false, null)

        return try {
            // An empty result makes moveToFirst false. No row and a NULL value both give null, and
            // only column 0 of the first row is read.
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    null
                } else {
                    cursor.getInt(0)
                }
            } else {
                null
            }
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
