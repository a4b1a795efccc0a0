/*
 * Checks the OTA update service for updates against the stored current version.
 */
package app.repository

class OtaUpdateCheck(
    val repository: OtaUpdateDataSource,
    private val currentVersion: String
) {
    suspend fun fetch() = repository.otaUpdateService.checkOtaUpdate(currentVersion)
}
