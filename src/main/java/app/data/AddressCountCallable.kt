/*
 * Reads the first column of the first row of a prepared query on the address DAO's database as an
 * Int, giving null when no row or SQL NULL comes back.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class AddressCountCallable(
    val dao: AddressDaoImpl,
    val query: RoomSQLiteQuery,
) : Callable<Int?> {
    override fun call(): Int? {
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }
}
