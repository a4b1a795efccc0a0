/*
 * Holds a reusable Room statement that deletes every row of my_products_table, taking no
 * parameters.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ProductDeleteAllQuery(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM my_products_table"
}
