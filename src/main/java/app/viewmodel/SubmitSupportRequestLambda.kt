/*
 * Sends a support request through the view model's safeApiCall on the IO dispatcher and turns each
 * of the three ApiResult outcomes into a ScanEvent on uiState, logging the request and response as
 * JSON.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.SubmitSupportRequestContinuation
import app.state.ScanEvent
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitSupportRequestLambda(private val viewModel: AddProductViewModel, private val request: SubmitSupportRequest) {
    suspend fun invoke() {
        // Clears any earlier outcome before the call starts.
        viewModel.uiState.value = ScanEvent.Reset
        Logger2.debug(TAG, "Submit Support Request : ${viewModel.gson.toJson(request)}")
        // SubmitSupportRequestContinuation is built from the configuration repository and the
        // request, then invoked inside safeApiCall.
        when (val response =
            viewModel.apiUtil.safeApiCall { withContext(Dispatchers.IO) { request.let { SubmitSupportRequestContinuation(viewModel.configurationRepository, it)() } } }) {
            is ApiResult.SuccessResult -> {
                viewModel.uiState.value = ScanEvent.SupportRequestSent
                Logger2.debug(TAG, "submitSupportRequestSuccess : ${viewModel.gson.toJson(response)}")
            }

            is ApiResult.HttpError -> {
                // Uses the server's message; a null message throws NullPointerException here.
                viewModel.uiState.value = ScanEvent.SubmitSupportRequestApiError(response.message!!)
                Logger2.debug(TAG, "submitSupportRequestFail : ${viewModel.gson.toJson(response)}")
            }

            is ApiResult.ExceptionResult -> {
                // Exceptions get the localized generic error_api_fail text instead of a server
                // message.
                viewModel.uiState.value =
                    ScanEvent.SubmitSupportRequestApiError(viewModel.resources.getString(R.string.error_api_fail))
                Logger2.debug(TAG, "submitSupportRequestError : ${viewModel.gson.toJson(response)}")
            }
        }
    }

    companion object {
        private const val TAG = "SupportRequestViewModel"
    }

}
