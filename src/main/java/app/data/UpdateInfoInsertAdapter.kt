/*
 * Binds a VgApiUpdateInfo into an insert-or-replace on update_info_table, so a row that conflicts
 * on a table key is overwritten.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class UpdateInfoInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<VgApiUpdateInfo>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `update_info_table` (`apiId`,`lastUpdatedTime`) VALUES (?,?)"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: VgApiUpdateInfo,
    ) {
        statement.bindLong(1, entity.apiId.toLong())
        // A null lastUpdatedTime is stored as SQL NULL in slot 2, while apiId always goes into
        // slot 1 as a long.
        entity.lastUpdatedTime?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
    }
}
