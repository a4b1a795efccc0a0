/*
 * Fetches battery brands on the IO dispatcher as one step of a data sync run through the API
 * helper's safe call. On success the brands are saved, the state returns to Syncing and the next
 * sync task is started. HTTP errors report the server message and exceptions a network-unreachable
 * message, both as SyncError, and neither moves on to the next task.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.BatteryBrandsFetch
import app.state.SyncState
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestBatteryBrandsContinuation(
    private val viewModel: DataSyncViewModel
) {

    suspend fun execute() {
        when (
            val result = viewModel.apiUtil.safeApiCall {
                withContext(Dispatchers.IO, { BatteryBrandsFetch(viewModel.stateUseCase).fetch() })
            }
        ) {
            is ApiResult.SuccessResult -> {
                viewModel.saveBatteryBrands(result.value)
                viewModel.uiState.value = SyncState.Syncing
                viewModel.runNextTask()
            }

            is ApiResult.HttpError ->
                viewModel.uiState.value = SyncState.SyncError(result.message!!)

            is ApiResult.ExceptionResult ->
                viewModel.uiState.value =
                    SyncState.SyncError(viewModel.resources.getString(R.string.network_error_not_reachable))
        }
    }
}
