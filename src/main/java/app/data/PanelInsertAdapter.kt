package app.data

import d2.g_2
import d2.q_2
import h2.f_2

class PanelInsertAdapter(database: q_2): g_2<VgPanel>(database){

    /**
     * OR REPLACE overwrites a row whose key conflicts instead of failing. The column order here
     * sets bind indexes 1 to 8 used in e.
     */
    override fun c(): String = "INSERT OR REPLACE INTO `my_panel_table` (`userAssetsId`,`id`,`brandName`,`capacity`,`isCustomBrand`,`materialCode`,`modelName`,`serialNumber`) VALUES (?,?,?,?,?,?,?,?)"

    override fun e(statement: f_2, entity: VgPanel) {

        // Each field binds at its column's index from c(). A null field takes the L branch,
        // otherwise its value is bound.
        if (entity.userAssetsId == null) {
            statement.L(1)
        } else {
            statement.u(1, entity.userAssetsId!!.toLong())
        }
        if (entity.recordId== null) {
            statement.L(2)
        } else {
            statement.u(2, entity.recordId!!.toLong())
        }
        if (entity.brandName== null) {
            statement.L(3)
        } else {
            statement.j(3, entity.brandName)
        }
        if (entity.capacity== null) {
            statement.L(4)
        } else {
            statement.j(4, entity.capacity)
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
            statement.L(5)
        } else {
            statement.u(5, _tmp.toLong())
        }
        if (entity.materialCode== null) {
            statement.L(6)
        } else {
            statement.j(6, entity.materialCode)
        }
        if (entity.modelName== null) {
            statement.L(7)
        } else {
            statement.j(7, entity.modelName)
        }
        if (entity.serialNumber== null) {
            statement.L(8)
        } else {
            statement.j(8, entity.serialNumber)
        }
    }
}
