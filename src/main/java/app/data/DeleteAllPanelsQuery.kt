/*
 * Reusable Room statement that deletes every row of my_panel_table and binds no arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllPanelsQuery(database: RoomDatabase): SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        val query = "DELETE FROM my_panel_table"
        return query
    }
}
