/*
 * Returns column 0 of the query's first row as an Int, or null when there is no row or the value
 * is NULL. The finally block closes the cursor and releases the statement in every case.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

internal class BatteryBrandCountCallable(
    val dao: BatteryBrandDaoImpl,
    val statement: RoomSQLiteQuery
) : Callable<Int?> {
    override fun call(): Int? {
        val query = androidx.room.util.query(dao.database, statement, false, null)
        try {
            if (query.moveToFirst() && !query.isNull(0)) {
                val i = query.getInt(0)
                return i
            }
            return null
        } finally {
            query.close()
            statement.release()
        }
    }
}
