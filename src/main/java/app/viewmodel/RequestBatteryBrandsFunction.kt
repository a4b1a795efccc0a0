/*
 * Logs the request, then launches RequestBatteryBrandsContinuation on viewModelScope and returns
 * without waiting for that job.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import kotlinx.coroutines.launch

 suspend fun DataSyncViewModel.requestBatteryBrands() {
        Logger2.error("DataSyncViewModel", "DataSyncViewModel- requestBatteryBrands")
        viewModelScope.launch {
            RequestBatteryBrandsContinuation(this@requestBatteryBrands).execute()}
}
