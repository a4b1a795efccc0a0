/*
 * Logs at error level, then starts receiver.requestProductList in the receiver's viewModelScope
 * and returns without waiting for it to finish.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import kotlinx.coroutines.launch

class RequestProductListReference(private val receiver: DataSyncViewModel) {
    suspend operator fun invoke() {
        Logger2.error(TAG, "DataSyncViewModel- requestProductList")
        receiver.viewModelScope.launch { receiver.requestProductList() }
    }

    companion object {
        private const val TAG = "DataSyncViewModel"
    }

}
