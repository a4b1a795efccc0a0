package app.data

/**
 * DELETE without a WHERE clause removes every row of solar_model_table.
 */
class SolarModelDeleteAll(database: d2.q_2) :
    d2.v_2(database) {
    override fun createQuery(): String =
        "DELETE FROM solar_model_table"
}
