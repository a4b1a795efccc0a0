/*
 * Asks the product service for warranty image upload details for the current asset, then passes
 * them to uploadToS3. HTTP and exception failures become a WarrantyImageUpdateError state.
 */
package app.viewmodel

import com.lorriro.smart.webservice.product.WarrantyImageUploadRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.network.ApiResult
import app.repository.UploadWarrantyImageCall
import app.state.ScanEvent

suspend fun AddProductViewModel.warrantyImageCoroutine(fileName: String) {
    // A StateFlow drops a value equal to its current one. Resetting first means the later error
    // arrives as a change from Reset.
    uiState.value = ScanEvent.Reset
    // With no asset id it returns with the state left at Reset and makes no request.
    val userAssetsId = userAssetsId ?: return
    val request = WarrantyImageUploadRequest(fileName, userAssetsId)
    val result = apiUtil.safeApiCall{
        // The request runs on IO inside safeApiCall, which turns the outcome into an ApiResult.
        return@safeApiCall withContext(Dispatchers.IO, { UploadWarrantyImageCall(productRepository, request)() })
    }
    when (result) {
        is ApiResult.SuccessResult -> {
            Logger2.debug("AddProductViewModel", "updateWarrantyImage success")
            val imageUploadDetails =
                result.value.data.imageUploadDetails
            uploadToS3(imageUploadDetails)
        }
        is ApiResult.HttpError -> {
            uiState.value = ScanEvent.WarrantyImageUpdateError(result.message!!)
        }
        is ApiResult.ExceptionResult -> {
            // Exceptions show a fixed unreachable-network message rather than the exception's
            // details.
            uiState.value = ScanEvent.WarrantyImageUpdateError(resources.getString(R.string.network_error_not_reachable))
        }
    }
}
