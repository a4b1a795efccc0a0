/*
 * Fetches every submitted support request through the repository continuation, wrapped in
 * apiUtil.safeApiCall, and maps the outcome onto the view model's uiState. A success stores the
 * response in submittedSupport. An HTTP error carries the server message into the error state, and
 * an exception carries the offline string resource.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.GetAllSupportRequestContinuation
import app.state.SupportState
import com.lorriro.smart.webservice.support.GetAllSubmittedSupportResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SupportViewModel.loadAllSubmittedSupportRequest() {
    // Fetched is set before the call: the support tab's collector shows progress on it (as the
    // submit screen does) and builds the tabs on Fetching.
    uiState.value = SupportState.Fetched
    // The repository call runs on Dispatchers.IO inside safeApiCall, and the subtype of the
    // returned ApiResult picks one of the three branches below.
    when (val res = apiUtil.safeApiCall{ withContext(Dispatchers.IO) { GetAllSupportRequestContinuation(repository)() } }) {
        is ApiResult.SuccessResult -> {
            uiState.value = SupportState.Fetching
            Logger2.debug("SupportRequestViewModel", "getAllSubmittedSupportRequestSuccess : " + gson.toJson(res))
            // The cast expects the success value to be a GetAllSubmittedSupportResponse; any other
            // type throws ClassCastException.
            submittedSupport = ((res.value as GetAllSubmittedSupportResponse))
        }
        is ApiResult.HttpError -> {
            // toString() turns a null message into the text "null" rather than failing.
            uiState.value = SupportState.GetAllSubmittedSupportRequestApiError(res.message.toString())
            Logger2.debug("SupportRequestViewModel", "getAllSubmittedSupportRequestFail : " + gson.toJson(res))
        }
        is ApiResult.ExceptionResult -> {
            // network/exception: offline message
            uiState.value = SupportState.GetAllSubmittedSupportRequestApiError(resources.getString(
                R.string.network_error_not_reachable))
            Logger2.debug("SupportRequestViewModel", "getAllSubmittedSupportRequestError : " + gson.toJson(res))
        }
    }
}
