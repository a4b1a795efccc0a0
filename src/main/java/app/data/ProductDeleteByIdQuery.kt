package app.data

import androidx.room.RoomDatabase as q_2
import androidx.room.SharedSQLiteStatement as v_2

class ProductDeleteByIdQuery(
    database: q_2,
) : v_2(database) {
    /**
     * One parameter, bound at index 1 by deleteUser. An id with no row removes nothing.
     */
    public override fun createQuery(): String = "DELETE FROM my_products_table WHERE userAssetsId = ?"
}
