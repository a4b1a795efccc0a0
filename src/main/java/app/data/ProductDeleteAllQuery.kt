package app.data

import androidx.room.RoomDatabase as q_2
import androidx.room.SharedSQLiteStatement as v_2

class ProductDeleteAllQuery(
    database: q_2,
) : v_2(database) {
    /**
     * No parameters; removes every row of the table.
     */
    public override fun createQuery(): String = "DELETE FROM my_products_table"
}
