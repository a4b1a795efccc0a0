/*
 * Reusable Room statement that deletes every row in user_table; it takes no arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UserDeleteAllStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM user_table"
}
