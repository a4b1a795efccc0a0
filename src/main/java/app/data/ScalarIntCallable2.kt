package app.data

import d2.s_2
import java.util.concurrent.Callable
import kotlin.jvm.internal.y_2

class ScalarIntCallable2(
    private val dao: StateTariffDaoImpl,
    private val query: s_2
) : Callable<Int?> {

    override fun call(): Int? {
        val cursor = y_2.k0(dao.db, query, false)
        return try {
            // An empty result or a NULL first column gives null. Otherwise the result is the first
            // row's first column as Int.
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            query.H()
        }
    }
}
