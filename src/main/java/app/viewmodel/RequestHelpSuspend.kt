/*
 * Fetches help content for the data sync flow and posts the outcome to the view model's uiState.
 * Only a success carrying at least one help entry stores the help, marks the state Unsynced and
 * hands control to the next sync task. Every other outcome posts a SyncError and stops the chain.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smart.webservice.product.HelpResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestHelpSuspend(
    private val viewModel: DataSyncViewModel
) {
    suspend operator fun invoke() {
        when (val result = viewModel.apiUtil.safeApiCall{ withContext(Dispatchers.IO) { viewModel.stateUseCase.configurationService.getHelp() } }) {
            is ApiResult.SuccessResult<*> -> {
                val helpResponse = result.value as HelpResponse
                // A null data or help, or an empty list, posts SyncError(0)
                // and stops.
                if (helpResponse.data?.help?.isNotEmpty() == true) {
                    // The help is saved and Unsynced is posted before runNextTask, so the next
                    // task starts with the help already stored.
                    viewModel.saveHelp(helpResponse)
                    viewModel.uiState.value =
                        SyncState.Unsynced
                    viewModel.runNextTask()
                } else viewModel.uiState.value = SyncState.SyncError()
            }
            is ApiResult.HttpError -> {
                // An HTTP error passes the server message into SyncError.
                viewModel.uiState.value = SyncState.SyncError(result.message!!)
            }
            is ApiResult.ExceptionResult -> {
                viewModel.uiState.value = SyncState.SyncError(viewModel.resources.getString(R.string.network_error_not_reachable))

            }

        }
    }
}
