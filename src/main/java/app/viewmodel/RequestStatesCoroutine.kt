/*
 * Adds a sync step to DataSyncViewModel that fetches address states from the configuration service
 * on the IO dispatcher, stores them, and then hands control to the next task. On any failure it
 * stops the chain by setting an error state.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smart.webservice.user.StatesResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches state data asynchronously, updates the UI state accordingly, and proceeds to the next task.
 *
 */
suspend fun DataSyncViewModel.requestStates() {
    val result = apiUtil.safeApiCall {
        withContext(Dispatchers.IO) {
            stateUseCase.configurationService.getStates()
        }
    }

    when (result) {
        is ApiResult.SuccessResult -> {
            val statesResponse: StatesResponse = result.value
            // An empty state list counts as a failure, so nothing is saved and the chain stops
            // here.
            if (statesResponse.data.addressStates.isEmpty()) {
                uiState.value = SyncState.SyncError()
                return
            }

            saveStates(statesResponse)
            uiState.value = SyncState.Aborted
            // Move to next task
            runNextTask()
        }

        is ApiResult.HttpError -> {
            uiState.value = SyncState.SyncError(result.message!!)
        }

        is ApiResult.ExceptionResult -> {
            uiState.value = SyncState.SyncError(resources.getString(R.string.network_error_not_reachable))
        }
    }
}
