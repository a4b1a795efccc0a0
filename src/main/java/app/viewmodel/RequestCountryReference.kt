/*
 * Logs the request, then starts RequestCountryCoroutine in the view model's scope.
 */
package app.viewmodel

import app.logging.Logger2
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class RequestCountryReference(
    private val receiver: DataSyncViewModel
) {
    suspend operator fun invoke() {
        Logger2.error("DataSyncViewModel", "DataSyncViewModel- requestCountry")
        // launch returns at once, so invoke does not wait for the country request.
        receiver.viewModelScope.launch { RequestCountryCoroutine(receiver).requestCountry() }
    }
}
