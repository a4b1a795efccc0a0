/*
 * Fetches the settings for one Verano id through the Verano service.
 */
package app.repository

class VeranoSettingsFetch(
    private val repository: VeranoDataSource,
    private val veranoId: Int
) {
    suspend fun fetch() = repository.veranoService.getVeranoSettings(veranoId)
}
