package app.data

class SolarModelInsertAdapter(database: d2.q_2) :
    d2.g_2(
        database
    ) {
    /**
     * OR REPLACE makes a conflicting row overwrite the stored one instead of failing. from and to
     * are backquoted because both are SQL keywords.
     */
    override fun c(): String =
        "INSERT OR REPLACE INTO `solar_model_table` (`capacityId`,`phase`,`from`,`to`,`model`,`modelCapacity`,`image`,`manual`) VALUES (?,?,?,?,?,?,?,?)"

    // Binds the fields of a SolarModel to the eight placeholders of the insert statement.
    override fun e(statement: h2.f_2, o: Any?) {
        // Placeholder positions are 1-based and follow the column list in c(), so reordering
        // either breaks the pairing. Floats are widened to double: 0.1f is bound as
        // 0.10000000149011612.
        val entity = o as SolarModel
        statement.u(1, entity.capacityId.toLong())
        statement.u(2, entity.phase.toLong())
        statement.n(3, entity.from.toDouble())
        statement.n(4, entity.to.toDouble())

        if (entity.model == null) {
            statement.L(5)
        } else {
            statement.j(5, entity.model)
        }
        statement.u(6, entity.modelCapacity.toLong())
        if (entity.image == null) {
            statement.L(7)
        } else {
            statement.j(7, entity.image)
        }

        if (entity.manual == null) {
            statement.L(8)
        } else {
            statement.j(8, entity.manual)
        }
    }
}
