package app.data

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class PanelInsertAdapter(database: RoomDatabase): EntityInsertionAdapter<VgPanel>(database){

    /**
     * OR REPLACE overwrites a row whose key conflicts instead of failing. The column order here
     * sets bind indexes 1 to 8 used in bind.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `my_panel_table` (`userAssetsId`,`id`,`brandName`,`capacity`,`isCustomBrand`,`materialCode`,`modelName`,`serialNumber`) VALUES (?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: VgPanel) {

        // Each field binds at its column's index from createQuery(). A null field takes the
        // bindNull branch, otherwise its value is bound.
        if (entity.userAssetsId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, entity.userAssetsId!!.toLong())
        }
        if (entity.id== null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, entity.id!!.toLong())
        }
        if (entity.brandName== null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.brandName)
        }
        if (entity.capacity== null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.capacity)
        }
        // The Boolean is written as 1 or 0 and null stays null, matching how getPanelsByUserId
        // reads it back.
        val _tmp: Int?
        val _tmpIsCustomBrand: Boolean? = entity.isCustomBrand
        if (_tmpIsCustomBrand == null) {
            _tmp = null
        } else {
            _tmp = if (_tmpIsCustomBrand) 1 else 0
        }
        if (_tmp == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmp.toLong())
        }
        if (entity.materialCode== null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.materialCode)
        }
        if (entity.modelName== null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.modelName)
        }
        if (entity.serialNumber== null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.serialNumber)
        }
    }
}
