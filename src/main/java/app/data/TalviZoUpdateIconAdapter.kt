/*
 * Holds a reusable UPDATE that sets switchIcon for one switch of one asset. Its arguments are
 * icon, switchId and userAssetsId, in that order.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class TalviZoUpdateIconAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE retro_switch_table SET switchIcon = ? WHERE switchId = ? AND userAssetsId = ?"
    }
}
