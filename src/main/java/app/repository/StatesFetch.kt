/*
 * Fetches the list of states from the configuration service on demand.
 */
package app.repository

class StatesFetch(
    private val repository: ConfigurationServiceHolder
) {
    suspend fun fetch() = repository.configurationService.getStates()
}
