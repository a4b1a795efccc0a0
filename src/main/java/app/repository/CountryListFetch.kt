/*
 * Fetches the country list from the configuration service on demand.
 */
package app.repository

class CountryListFetch(
    private val repository: ConfigurationServiceHolder
) {
    suspend fun fetch() = repository.configurationService.countryList()
}
