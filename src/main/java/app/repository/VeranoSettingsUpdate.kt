/*
 * Sends one settings update request through the Verano service when fetch is called.
 */
package app.repository

import com.lorriro.smart.webservice.verano.VeranoUpdateRequest

class VeranoSettingsUpdate(
    val repository: VeranoDataSource,
    private val updateRequest: VeranoUpdateRequest
) {
    suspend fun fetch() = repository.veranoService.updateVeranoSettings(updateRequest)
}
