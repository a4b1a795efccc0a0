/*
 * Maps the first row of a geofence query to a Geofence, or to null when nothing matches. The
 * cursor is closed and the pooled query released on every path.
 */
package app.data

import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.concurrent.Callable

class GeofenceQuery(
    val dao: GeofenceDaoImpl,
    val query: RoomSQLiteQuery,
) : Callable<Geofence?> {
    override fun call(): Geofence? {
        val cursor = androidx.room.util.query(dao.database, query, false, null)
        try {
            // Column positions are resolved by name once, before the cursor moves, so reading the
            // row uses indexes only.
            val userAssetsIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "userAssetsId")
            val powerStatusIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "powerStatus")
            return if (cursor.moveToFirst()) {
                Geofence(
                    userAssetsId = cursor.getInt(userAssetsIdIndex),
                    powerStatus = cursor.getInt(powerStatusIndex),
                )
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }
}
