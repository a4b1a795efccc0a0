/*
 * Logs, then starts receiver.requestStates in viewModelScope, so invoke returns without waiting
 * for that request to finish.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import kotlinx.coroutines.launch

class DataSyncRequestStatesReference(private val receiver: DataSyncViewModel) {
    suspend operator fun invoke() {
        Logger2.error("DataSyncViewModel","DataSyncViewModel- requestStates")
        receiver.viewModelScope.launch {
            receiver.requestStates()
        }
    }
}
