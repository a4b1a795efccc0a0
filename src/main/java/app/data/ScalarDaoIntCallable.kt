package app.data

import d2.s_2
import java.util.concurrent.Callable

internal class ScalarDaoIntCallable(
    val dao: SolarModelDaoImpl,
    val statement: s_2
) : Callable<Int?> {
    /**
     * Returns the first column of the first row, or null when there is no row or that value is
     * NULL.
     */
    override fun call(): Int? {
        val query = kotlin.jvm.internal.y_2.k0(dao.database, statement, false)
        try {
            if (query.moveToFirst() && !query.isNull(0)) {
                val i = query.getInt(0)
                return i
            }
            return null
        } finally {
            // Both steps run in finally, so they happen even when reading throws.
            query.close()
            statement.H()
        }
    }
}
