/*
 * Sends a warranty-image status request for a product and reports the outcome as scan events. The
 * request is logged as JSON and the UI state is reset. The call then runs on the IO dispatcher
 * inside safeApiCall. The result becomes WarrantyImageUpdated on success, or
 * WarrantyImageUpdateError with either the HTTP message or a generic network text.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.VerifyWarrantyImageStatusCall
import app.state.ScanEvent
import com.lorriro.smart.webservice.product.ConnectProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyWarrantyImageStatusJob(
    private val viewModel: AddProductViewModel,
    private val request: ConnectProductRequest,
) {
    suspend operator fun invoke() {
        Logger2.debug("AddProductViewModel","Verify Warranty Image Status Request : ${viewModel.gson.toJson(request)}")
        // Reset clears any earlier event before the request, so an earlier result is not still
        // shown while this one is pending.
        viewModel.uiState.value = ScanEvent.Reset
        val response = viewModel.apiUtil.safeApiCall {
            withContext(Dispatchers.IO) {
                VerifyWarrantyImageStatusCall(
                    viewModel.productRepository,
                    request
                )()
            }
        }

        when (response) {
            is ApiResult.SuccessResult -> {

                viewModel.uiState.value = ScanEvent.WarrantyImageUpdated
            }

            is ApiResult.HttpError -> {
                viewModel.uiState.value =
                    ScanEvent.WarrantyImageUpdateError("${response.message}")
            }

            is ApiResult.ExceptionResult -> {
                // Exception results show a generic unreachable-network message instead of the
                // exception's details.
                viewModel.uiState.value =
                    ScanEvent.WarrantyImageUpdateError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
