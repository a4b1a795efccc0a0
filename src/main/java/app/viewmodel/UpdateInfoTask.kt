/*
 * Fetches update info for DataSyncViewModel by running UpdateInfoCall on the IO dispatcher inside
 * apiUtil.safeApiCall, then turns the result into a SyncState. On success it calls
 * filterChangedUpdates and then branches: handleUpdateInfo when pendingUpdates is non-empty,
 * otherwise checkSynDataStatus. Failures become SyncError.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.UpdateInfoCall
import app.state.SyncState
import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataSyncViewModel.requestUpdateInfo() {
    val event =
        apiUtil.safeApiCall {
                withContext(Dispatchers.IO) {
                    UpdateInfoCall(stateUseCase)()
                }
        }

    when (event) {
        is ApiResult.SuccessResult -> {
            // Finished is written before filterChangedUpdates and the follow-up calls run.
            uiState.value = SyncState.Finished
            val data = event.value as UpdateInfoResponse
            filterChangedUpdates(data)

            // The check reads pendingUpdates after filterChangedUpdates has run.
            if (pendingUpdates.isNotEmpty()) {
                Logger2.debug("DataSyncViewModel", "DataSyncViewModel- updateInfoDbList not empty")
                handleUpdateInfo()
            } else {
                Logger2.debug("DataSyncViewModel", "DataSyncViewModel- updateInfoDbList is empty")
                checkSynDataStatus()
            }
        }

        is ApiResult.HttpError -> {
            // !! throws if the HTTP error has no message.
            uiState.value =
                SyncState.SyncError(event.message!!)
        }

        is ApiResult.ExceptionResult -> {
            // Every exception is reported with the same network-not-reachable text.
            uiState.value =
                SyncState.SyncError(
                    resources.getString(
                        R.string.network_error_not_reachable
                    )
                )
        }
    }
}
