package app.data

import d2.q_2
import d2.v_2

/**
 * Removes every row in my_panel_table for all users and takes no arguments.
 */
class DeleteAllPanelsQuery(database: q_2): v_2(database) {
    override fun c(): String {
        val query = "DELETE FROM my_panel_table"
        return query
    }
}
