/*
 * Declares suspending state insert, state count and states-with-districts lookup.
 */
package app.data

interface StateDao {
    suspend fun getStatesWithDistricts(): List<StateDistricts>
    suspend fun countStates(): Int?
    suspend fun insertState(state: VgState)
}
