/*
 * Binds a Geofence into an insert-or-replace statement, so a row that conflicts on a table key is
 * overwritten instead of failing.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class GeofenceInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<Geofence>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `geofence_table` (`userAssetsId`,`powerStatus`) VALUES (?,?)"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: Geofence,
    ) {
        // Argument order follows the column list in createQuery: slot 1 is userAssetsId and slot 2
        // is powerStatus.
        statement.bindLong(1, entity.userAssetsId.toLong())
        statement.bindLong(2, entity.powerStatus.toLong())
    }
}
