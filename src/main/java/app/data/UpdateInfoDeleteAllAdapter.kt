/*
 * Holds a reusable compiled statement that empties update_info_table. It takes no arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UpdateInfoDeleteAllAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "DELETE FROM update_info_table"
    }
}
