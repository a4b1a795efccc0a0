package app.data

import androidx.room.RoomDatabase as q_2
import androidx.room.SharedSQLiteStatement as v_2

/**
 * The single ? must be bound to a userAssetsId before this runs.
 */
class DeletePanelsByUserQuery(database: q_2): v_2(database) {
    override fun createQuery(): String {
        val query = "DELETE FROM my_panel_table WHERE userAssetsId = ?"
        return  query
    }
}
