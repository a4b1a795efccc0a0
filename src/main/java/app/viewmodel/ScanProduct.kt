/*
 * Sends a scanned product code to the repository inside apiUtil.safeApiCall and maps the result to
 * a ScanEvent. On success it stores the returned product in scannedProduct before emitting
 * ProductScanning.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.ScanEvent
import com.lorriro.smartv2.R

suspend fun AddProductViewModel.scanProduct(productCode: String) {
    uiState.value = ScanEvent.Reset
    val data = apiUtil.safeApiCall {
        productRepository.scanProduct(productCode, 1, product?.id)
    }

    when (data) {
        is ApiResult.SuccessResult -> {
            scannedProduct = data.value.data.product
            uiState.value = ScanEvent.ProductScanning
        }

        is ApiResult.HttpError -> {
            // The server's message is shown as it is; the !! assertion throws if it is null.
            uiState.value = ScanEvent.ProductScanError(data.message!!)
        }

        is ApiResult.ExceptionResult -> {
            // Any exception during the call is reported to the user as an invalid QR code.
            uiState.value = ScanEvent.ProductScanError(resources.getString(R.string.invalid_qr_code))
        }
    }
}
