/*
 * Logs, then launches receiver.requestStateTariffList in viewModelScope. Invoke returns at once,
 * and the launched work is cancelled if the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import kotlinx.coroutines.launch

class DataSyncTariffListRequestReference(private val receiver: DataSyncViewModel) {
    suspend operator fun invoke() {
        Logger2.error("DataSyncViewModel","DataSyncViewModel- requestStateTariffList")
        receiver.viewModelScope.launch {
            receiver.requestStateTariffList()
        }
    }
}
