/*
 * Submits the view model's support request through the repository on the IO dispatcher, wrapped in
 * safeApiCall, then maps the ApiResult to a SupportState. Success sets Submitting, and an HTTP
 * error carries its own message. Any exception result uses a fixed message from resources. Every
 * branch logs the result as JSON.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.SubmitSupportRequestContinuation
import app.state.SupportState
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SupportRequestCoroutine(private val viewModel: SupportViewModel) {
    suspend fun run() {
        viewModel.uiState.value = SupportState.Fetched
        Logger2.debug("SupportRequestViewModel", "Submit Support Request : ${viewModel.gson.toJson(viewModel.submitRequest)}")
        val result = viewModel.apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                // submitRequest must be set before run is called, because the non-null assertion
                // throws here otherwise.
                SubmitSupportRequestContinuation(viewModel.repository, viewModel.submitRequest!!)()
            }
        }
        when (result) {
            is ApiResult.SuccessResult -> {
                viewModel.uiState.value = SupportState.Submitting
                Logger2.debug("SupportRequestViewModel", "submitSupportRequestSuccess : ${viewModel.gson.toJson(result)}")
            }
            is ApiResult.HttpError -> {
                // The HTTP error result must carry a non-null message for this assertion to pass.
                viewModel.uiState.value = SupportState.SubmitSupportRequestApiError(result.message!!)
                Logger2.debug("SupportRequestViewModel", "submitSupportRequestFail : ${viewModel.gson.toJson(result)}")
            }
            is ApiResult.ExceptionResult -> {
                val message =
                    viewModel.resources.getString(R.string.error_api_fail)
                viewModel.uiState.value = SupportState.SubmitSupportRequestApiError(message)
                Logger2.debug("SupportRequestViewModel", "submitSupportRequestError : ${viewModel.gson.toJson(result)}")
            }
        }
    }
}
