package app.data

import d2.s_2
import java.util.concurrent.Callable
import kotlin.jvm.internal.y_2

class ProductCategoryCountCallable(
    private val dao: ProductCategoryDaoImpl,
    private val query: s_2
) : Callable<Int?> {

    override fun call(): Int? {
        val cursor = y_2.k0(dao.__db, query, false)
        return try {
            // COUNT(*) gives one row, so an empty table yields 0. The result is null only when no
            // row or a NULL value comes back.
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            query.H()
        }
    }
}
