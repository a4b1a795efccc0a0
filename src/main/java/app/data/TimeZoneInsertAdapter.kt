/*
 * Upserts VgTimeZone rows into time_zone_table, replacing any row whose key conflicts. bind
 * follows the SQL's column order: countryId and timeZoneId go in as integers at 1 and 2, and
 * timeZone, gmtOffset and timeZoneCode go in as text at 3 to 5. Each of the last three is NULL
 * when absent. gmtOffset is bound as a string, so it is stored as text, not as a number.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class TimeZoneInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<VgTimeZone>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `time_zone_table` (`countryId`,`timeZoneId`,`timeZone`,`gmtOffset`,`timeZoneCode`) VALUES (?,?,?,?,?)"

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: VgTimeZone
    ) {
        statement.bindLong(1, entity.countryId.toLong())
        statement.bindLong(2, entity.timeZoneId.toLong())

        if (entity.timeZone == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.timeZone)
        }

        if (entity.gmtOffset == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.gmtOffset)
        }

        if (entity.timeZoneCode == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.timeZoneCode)
        }
    }
}
