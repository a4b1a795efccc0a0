/*
 * Holds a reusable UPDATE that sets switchNickName for one switch of one asset. Its arguments are
 * nickname, switchId and userAssetsId, in that order.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class TalviZoUpdateNicknameAdapter(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        return "UPDATE retro_switch_table SET switchNickName = ? WHERE switchId = ? AND userAssetsId = ?"
    }
}
