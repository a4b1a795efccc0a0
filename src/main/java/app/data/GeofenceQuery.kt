package app.data

import androidx.room.RoomSQLiteQuery
import app.util.CryptoMathUtils
import java.util.concurrent.Callable
import kotlin.jvm.internal.y_2

class GeofenceQuery(
    val dao: GeofenceDaoImpl,
    val query: RoomSQLiteQuery,
) : Callable<Geofence?> {
    override fun call(): Geofence? {
        val cursor = y_2.k0(dao.database, query, false)
        try {
            val userAssetsIdIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "userAssetsId")
            val powerStatusIndex = CryptoMathUtils.getColumnIndexOrThrow(cursor, "powerStatus")
            // Only the first row is mapped, and no match gives null. Both columns are read without
            // NULL checks.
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
