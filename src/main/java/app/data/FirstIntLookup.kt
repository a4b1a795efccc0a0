package app.data

import android.database.Cursor
import d2.s_2
import java.util.concurrent.Callable

class StateDaoImpl_vg_districtIs_FirstIntQuery(
    val __dao: StateDaoImpl,
    val __statement: s_2
) : Callable<Int?> {
    /**
     * Reads only column 0 of the first row. Returns null for both an empty result and a NULL
     * value.
     */
    public override fun call(): Int? {
        val _cursor: Cursor = kotlin.jvm.internal.y_2.k0(this.__dao.__db, this.__statement, false)
        try {
            val _result: Int?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getInt(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            __statement.H()
        }
    }
}
