/*
 * Fetches the battery brand list from the configuration service on demand.
 */
package app.repository

class BatteryBrandsFetch(
    private val repository: ConfigurationServiceHolder
) {
    suspend fun fetch() = repository.configurationService.getBatteryBrands()
}
