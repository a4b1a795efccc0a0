/*
 * Gives Room a reusable, parameterless statement that deletes every row of product_category_table.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ProductCategoryDeleteAllStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM product_category_table"
}
