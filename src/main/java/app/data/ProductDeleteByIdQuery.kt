package app.data

import d2.q_2
import d2.v_2

class ProductDeleteByIdQuery(
    database: q_2,
) : v_2(database) {
    /**
     * One parameter, bound at index 1 by deleteUser. An id with no row removes nothing.
     */
    public override fun c(): String = "DELETE FROM my_products_table WHERE userAssetsId = ?"
}
