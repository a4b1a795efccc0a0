/*
 * Holds a reusable compiled statement that deletes the geofence rows of one asset. Callers bind
 * userAssetsId to argument 1.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class GeofenceDeleteByAssetAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM geofence_table WHERE userAssetsId = ?"
    }
}
