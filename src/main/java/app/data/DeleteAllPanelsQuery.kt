package app.data

import androidx.room.RoomDatabase as q_2
import androidx.room.SharedSQLiteStatement as v_2

/**
 * Removes every row in my_panel_table for all users and takes no arguments.
 */
class DeleteAllPanelsQuery(database: q_2): v_2(database) {
    override fun createQuery(): String {
        val query = "DELETE FROM my_panel_table"
        return query
    }
}
