package app.data

import d2.q_2
import d2.v_2

/**
 * The single ? must be bound to a userAssetsId before this runs.
 */
class DeletePanelsByUserQuery(database: q_2): v_2(database) {
    override fun c(): String {
        val query = "DELETE FROM my_panel_table WHERE userAssetsId = ?"
        return  query
    }
}
