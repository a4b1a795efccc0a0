/*
 * Fetches the solar panel brand list from the configuration service on demand.
 */
package app.repository

class SolarPanelBrandsFetch(
    private val repository: ConfigurationServiceHolder
) {
    suspend fun fetch() = repository.configurationService.getSolarPanelBrands()
}
