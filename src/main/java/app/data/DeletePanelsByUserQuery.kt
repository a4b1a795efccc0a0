/*
 * Reusable Room statement that deletes the my_panel_table rows whose userAssetsId equals the
 * single bound argument.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeletePanelsByUserQuery(database: RoomDatabase): SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        val query = "DELETE FROM my_panel_table WHERE userAssetsId = ?"
        return  query
    }
}
