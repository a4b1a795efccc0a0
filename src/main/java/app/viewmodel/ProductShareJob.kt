/*
 * Shares a product through ShareProductCall and maps each ApiResult case onto a SharedUsersState
 * in uiState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.webservice.product.ShareProductRequest
import com.lorriro.smartv2.R
import app.network.ApiResult
import app.repository.ShareProductCall
import app.state.SharedUsersState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun ContactInputValidator.shareProduct(request: ShareProductRequest) {
    viewModelScope.launch {
        // Set before the call, so uiState reads SharedUsersEmpty while the request is in flight.
        uiState.value = SharedUsersState.SharedUsersEmpty
        when (val res = apiUtil.safeApiCall{
            // The request runs on the IO dispatcher; safeApiCall turns its outcome into an
            // ApiResult.
            withContext(Dispatchers.IO) {
                ShareProductCall(repository, request)()
            }
        }) {
            is ApiResult.SuccessResult -> {
                uiState.value = SharedUsersState.SharedUsersDone
            }
            is ApiResult.HttpError -> {
                // HTTP errors show the message carried in the result.
                uiState.value = SharedUsersState.ShareProductApiError(res.message!!)
            }
            is ApiResult.ExceptionResult -> {
                // Exceptions are reported with the fixed not-reachable string rather than their
                // own message.
                uiState.value =
                    SharedUsersState.ShareProductApiError(resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
    }
