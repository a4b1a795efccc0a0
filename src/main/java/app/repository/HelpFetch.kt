/*
 * Fetches help content from the configuration service on demand.
 */
package app.repository

class HelpFetch(
    private val repository: ConfigurationServiceHolder
) {
    suspend fun fetch() = repository.configurationService.getHelp()
}
