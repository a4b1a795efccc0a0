/*
 * Makes one save attempt. It sets Loading, sends the request on the IO dispatcher through
 * safeApiCall, and turns the result into ProductAdded or AddProductError in the view model's
 * uiState.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.AddProductCall
import app.state.ScanEvent
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the edited product: its addProductRequest goes to v1/product/submit-product-details; on
 * success the my-products list is marked for a mandatory refresh.
 */
class UpdateProductCoroutine(private val viewModel: ProductEditViewModel) {
    suspend operator fun invoke() {
        viewModel.uiState.value = ScanEvent.Loading
        // With no request the function returns right after Loading, so uiState stays Loading.
        val request = viewModel.addProductRequest ?: return
        when (val result = viewModel.apiUtil.safeApiCall { withContext(Dispatchers.IO) { AddProductCall(viewModel.productRepository, request).fetch() } }) {
            is ApiResult.SuccessResult -> {
                // The refresh flag is written before ProductAdded is emitted, so a screen reacting
                // to that event comes after the flag call.
                viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(true)
                viewModel.uiState.value = ScanEvent.ProductAdded
            }
            is ApiResult.HttpError -> viewModel.uiState.value = ScanEvent.AddProductError(result.message)
            is ApiResult.ExceptionResult -> viewModel.uiState.value =
                ScanEvent.AddProductError(viewModel.resources.getString(R.string.network_error_not_reachable))
        }
    }
}
