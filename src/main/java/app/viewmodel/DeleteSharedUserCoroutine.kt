/*
 * Deletes one shared contact for the ContactInputValidator and turns the outcome into a uiState
 * value. The repository call runs on Dispatchers.IO inside apiUtil.safeApiCall, and each ApiResult
 * variant maps to a single SharedUsersState.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.DeleteSharedUserCall
import app.state.SharedUsersState
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ContactInputValidator.deleteSharedUser(contactId: String) {
    // The state is reset before the call starts, so observers see the result below as a new value.
    uiState.value = SharedUsersState.SharedUsersIdle
    val result = apiUtil.safeApiCall {
        withContext(Dispatchers.IO) {
            DeleteSharedUserCall(repository, contactId)()
        }
    }
    when (result) {
        is ApiResult.SuccessResult -> {
            uiState.value = SharedUsersState.DeleteSharedUserIdle
        }
        is ApiResult.HttpError -> {
            uiState.value = SharedUsersState.DeleteSharedUserApiError(result.message!!)
        }
        is ApiResult.ExceptionResult -> {
            // Exception results show a generic unreachable-network string instead of the exception
            // text.
            uiState.value =
                SharedUsersState.DeleteSharedUserApiError(resources.getString(R.string.network_error_not_reachable))
        }
    }
}
