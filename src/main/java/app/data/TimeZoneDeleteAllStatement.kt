/*
 * Reusable Room statement that removes every row of time_zone_table; it takes no arguments.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class TimeZoneDeleteAllStatement(
    database: RoomDatabase,
) : SharedSQLiteStatement(database) {
    public override fun createQuery(): String = "DELETE FROM time_zone_table"
}
