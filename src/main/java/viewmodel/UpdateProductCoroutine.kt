package viewmodel

import app.network.ApiResult
import app.repository.AddProductCall
import app.state.ScanEvent
import app.viewmodel.ProductEditViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves an edited product: its request (addProductRequest) goes to v1/product/submit-product-details.
 * Success marks the product list for a refresh and shows the edit screen's "updated" dialog
 * (BatteryScanIdle); a failure shows its error dialog (AddProductError).
 */
class UpdateProductCoroutine(private val viewModel: ProductEditViewModel) {
    suspend operator fun invoke() {
        val request = viewModel.addProductRequest ?: return
        viewModel.uiState.value = ScanEvent.Reset
        when (val result = viewModel.apiUtil.safeApiCall {
            withContext(Dispatchers.IO) { AddProductCall(viewModel.productRepository, request).fetch() }
        }) {
            is ApiResult.SuccessResult -> {
                viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(true)
                viewModel.uiState.value = ScanEvent.BatteryScanIdle
            }
            is ApiResult.HttpError -> viewModel.uiState.value = ScanEvent.AddProductError(result.message)
            is ApiResult.ExceptionResult -> viewModel.uiState.value =
                ScanEvent.AddProductError(viewModel.resources.getString(R.string.network_error_not_reachable))
        }
    }
}
