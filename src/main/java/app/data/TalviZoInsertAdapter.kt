/*
 * Binds a TalviZo into an insert-or-replace on retro_switch_table, which overwrites any row that
 * conflicts on a table key.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class TalviZoInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<TalviZo>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `retro_switch_table` (`userAssetsId`,`id`,`switchId`,`switchNickName`,`switchIcon`) VALUES (?,?,?,?,?)"
    }

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: TalviZo,
    ) {
        // Every field is nullable, so each missing value is bound as SQL NULL in its own slot.
        // Slots 1 to 5 follow the column order userAssetsId, id, switchId, switchNickName,
        // switchIcon.
        entity.userAssetsId?.let { statement.bindLong(1, it.toLong()) } ?: statement.bindNull(1)
        entity.id?.let { statement.bindLong(2, it.toLong()) } ?: statement.bindNull(2)
        entity.switchId?.let { statement.bindLong(3, it.toLong()) } ?: statement.bindNull(3)
        entity.switchNickName?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
        entity.switchIcon?.let { statement.bindLong(5, it.toLong()) } ?: statement.bindNull(5)
    }
}
