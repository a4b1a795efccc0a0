/*
 * Requests the state list from authClient and maps failures to SyncError. On success it saves the
 * configuration and moves on to the next sync task.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SyncState
import com.lorriro.smart.webservice.calculator.ConfigurationDetails
import com.lorriro.smartv2.R

internal suspend fun DataSyncViewModel.requestStateTariffList() {
    when (val response = apiUtil.safeApiCall {
        authClient.requestStateList()
    }) {
        is ApiResult.HttpError -> {
            uiState.value = SyncState.SyncError(response.message!!)
        }

        is ApiResult.ExceptionResult -> {
            val message = resources.getString(R.string.network_error_not_reachable)
            uiState.value = SyncState.SyncError(message)
        }

        is ApiResult.SuccessResult<*> -> {
            // The success value is cast to ConfigurationDetails, so any other type would throw
            // here.
            val configuration = response.value as ConfigurationDetails
            saveConfiguration(configuration)
            // The state is set to Conflicted before runNextTask is called.
            uiState.value = SyncState.Conflicted
            runNextTask()
        }
    }
}
