/*
 * Holds a reusable compiled statement that empties retro_switch_table. It takes no arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class TalviZoDeleteAllAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM retro_switch_table"
    }
}
