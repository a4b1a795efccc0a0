/*
 * Room statement that replaces one user's fcmToken; bind the token first and the id second.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class UserFcmTokenUpdateStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "UPDATE user_table SET fcmToken = ? WHERE id = ?"
}
