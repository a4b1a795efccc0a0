/*
 * Submits an enquiry form through the repository inside the view model's safe API wrapper and maps
 * the outcome onto the enquiry state flow. The inner class emits Loading and then sends the
 * request. The outer class maps success to Idle and HTTP errors to an error with the server
 * message and code. Exceptions become a network-unreachable error.
 */
package app.viewmodel

import app.network.ApiResult
import app.ui.error.EnquireResult
import com.lorriro.smart.webservice.calculator.EnquiryFormRequest
import com.lorriro.smartv2.R

internal class SubmitEnquiryContinuation(
    private val viewModel: PhaseSelectionViewModel,
    private val request: EnquiryFormRequest
) {

    private var label = 0

    suspend operator fun invoke() {
        val stateFlow = viewModel.enquireState

        val result = viewModel.apiUtil.safeApiCall {
            SubmitEnquiryRequestContinuation(viewModel, request)()
        }

        // An exception carries no server status, so its error uses a localized network message and
        // a null code.
        when (result) {
            is ApiResult.SuccessResult -> stateFlow.value = EnquireResult.Idle
            is ApiResult.HttpError -> stateFlow.value =
                EnquireResult.EnquireApiError(result.message, result.code)
            is ApiResult.ExceptionResult -> stateFlow.value =
                EnquireResult.EnquireApiError(viewModel.resources.getString(R.string.network_error_not_reachable), null)
        }
    }

    internal class SubmitEnquiryRequestContinuation(
        private val viewModel: PhaseSelectionViewModel,
        private val request: EnquiryFormRequest
    ) {

        private var label = 0

        suspend operator fun invoke() = run {
            // Loading is emitted before the request starts, so observers see it while the request
            // is in flight.
            viewModel.enquireState.value = EnquireResult.Loading
            viewModel.repository.submitEnquiryDetails(
                request
            )
        }
    }
}
