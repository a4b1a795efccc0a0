/*
 * Holds a reusable compiled statement that removes every row from geofence_table. It has no
 * arguments to bind.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class GeofenceDeleteAllAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM geofence_table"
    }
}
