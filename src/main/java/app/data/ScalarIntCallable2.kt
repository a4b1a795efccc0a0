/*
 * Reads one integer from a query on StateTariffDaoImpl's database: the first column of the first
 * row, or null for no row or NULL. It always closes the cursor and releases the query.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class ScalarIntCallable2(
    private val dao: StateTariffDaoImpl,
    private val query: RoomSQLiteQuery
) : Callable<Int?> {

    override fun call(): Int? {
        val cursor = androidx.room.util.query(dao.db, query, false, null)
        return try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }
}
