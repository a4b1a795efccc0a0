/*
 * Runs a one-value query on the product category DAO's database and returns the first column of
 * the first row, or null when there is no row or the value is NULL. It closes the cursor and
 * releases the pooled query afterwards.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class ProductCategoryCountCallable(
    private val dao: ProductCategoryDaoImpl,
    private val query: RoomSQLiteQuery
) : Callable<Int?> {

    override fun call(): Int? {
        val cursor = androidx.room.util.query(dao.__db, query, false, null)
        return try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }
}
