package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ProductDeleteByIdQuery(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    /**
     * One parameter, bound at index 1 by deleteByUserAssetsId. An id with no row removes nothing.
     */
    public override fun createQuery(): String = "DELETE FROM my_products_table WHERE userAssetsId = ?"
}
