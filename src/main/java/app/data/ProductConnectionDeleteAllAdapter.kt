/*
 * Holds a reusable compiled statement that removes every row of product_connection. It takes no
 * arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ProductConnectionDeleteAllAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM product_connection"
    }
}
