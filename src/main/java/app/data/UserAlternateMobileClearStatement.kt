/*
 * Room statement that sets alternateMobile to NULL for one user; its only argument is the id.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UserAlternateMobileClearStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String =
        "UPDATE user_table SET alternateMobile = NULL WHERE id = ?"
}
