package app.data

import d2.q_2
import d2.v_2

class ProductDeleteAllQuery(
    database: q_2,
) : v_2(database) {
    /**
     * No parameters; removes every row of the table.
     */
    public override fun c(): String = "DELETE FROM my_products_table"
}
