/*
 * Supplies Room with the upsert SQL for district_table and binds a VgDistrict into it. The two ids
 * go in as integers at positions 1 and 2, and the name goes in at 3, or as SQL NULL when absent. A
 * row whose key conflicts is replaced, not rejected.
 */
package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class DistrictInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<VgDistrict>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `district_table` (`districtId`,`stateId`,`districtName`) VALUES (?,?,?)"

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: VgDistrict
    ) {
        statement.bindLong(1, entity.districtId.toLong())
        statement.bindLong(2, entity.stateId.toLong())
        if (entity.districtName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.districtName)
        }
    }
}
