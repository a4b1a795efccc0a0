package app.util

import android.database.Cursor

/**
 * Cursor column lookups for the hand-written DAOs; both hand on to Room's CursorUtil.
 */
class CryptoMathUtils {
    companion object {
        /** Index of [name] in [cursor]; throws IllegalArgumentException when the column is absent. */
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int =
            androidx.room.util.getColumnIndexOrThrow(cursor, name)

        /** Index of [name] in [cursor], or -1 when the column is absent. */
        @JvmStatic
        fun getColumnIndex(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndex(cursor, name)
    }
}
