/*
 * Fetches the profile through safeApiCall and updates the sync state. On success it clears the
 * mandatory-profile flag, saves the profile, sets Cleared and runs the next task. An HTTP error
 * sets Retrying, and an exception sets SyncError with a network message.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smart.webservice.user.ProfileResponse
import com.lorriro.smartv2.R

internal class RequestProfileContinuation(
    private val viewModel: DataSyncViewModel
) {
    suspend operator fun invoke() {
        val apiResult = viewModel.apiUtil.safeApiCall{ viewModel.settingsUseCase.getProfile() }
        when (apiResult) {
            is ApiResult.SuccessResult -> {
                viewModel.dataStoreRepository.setMandatoryProfileApiCall(
                    false
                )
                viewModel.saveProfile(apiResult.value as ProfileResponse)
                viewModel.uiState.value = SyncState.Cleared

                // Runs only after the profile is saved and Cleared is set.
                viewModel.runNextTask()
            }
            is ApiResult.HttpError -> {
                viewModel.uiState.value = SyncState.Retrying
            }
            is ApiResult.ExceptionResult -> {
                viewModel.uiState.value = SyncState.SyncError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }
        }

    }
}
