/*
 * Fetches the solar panel brands, saves them and then moves the sync chain on to its next task.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DataSyncViewModel.requestPanelBrands() {
    viewModelScope.launch {
        when (val apiResult = apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                stateUseCase.configurationService.getSolarPanelBrands()
            }
        }) {
            is ApiResult.SuccessResult -> {
                // Only this branch falls through to Resumed and runNextTask.
                savePanelBrands(apiResult.value)
            }

            is ApiResult.HttpError -> {
                uiState.value = SyncState.SyncError(apiResult.message!!)
                // The error branches return early, so the sync chain stops at SyncError until
                // something restarts it.
                return@launch
            }

            is ApiResult.ExceptionResult -> {
                uiState.value =
                    SyncState.SyncError(resources.getString(R.string.network_error_not_reachable))
                return@launch
            }
        }
        uiState.value = SyncState.Resumed
        runNextTask()
    }
}
