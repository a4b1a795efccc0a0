/*
 * Looks up location data for one postal code through the configuration service.
 */
package app.repository

class PostalLocationFetch(
    private val repository: ConfigurationServiceHolder,
    private val postalCode: String
) {
    suspend fun fetch() = repository.configurationService.getPostalLocation(postalCode)
}
