/*
 * Declares suspending insert, list-all and count operations for state tariffs.
 */
package app.data

interface StateTariffDao {
    suspend fun insertStateTariff(stateTariff: StateTariff)

    suspend fun getAllStateTariffs(): List<StateTariff>

    suspend fun countStateTariffs(): Int
}
