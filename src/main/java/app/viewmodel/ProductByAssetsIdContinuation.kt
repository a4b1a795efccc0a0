/*
 * Looks up a stored product by user assets id and publishes the outcome to the view model's state
 * flow. If no product is stored, it emits an API error instead.
 */
package app.viewmodel

import app.state.MyProductsState

internal class ProductByAssetsIdContinuation(
    private val viewModel: CrmSubmissionViewModel,
    private val assetsId: Int
) {

    private var label = 0

    suspend operator fun invoke(): Any? {
        val stateFlow = viewModel.state
        val product = viewModel.repository.dao.getByUserAssetsId(assetsId)

        if (product != null) {
            stateFlow.value = MyProductsState.MyProductRetrieved(product)
        } else {
            // When no local row exists, the products API call is marked as mandatory before the
            // error state with an empty message is emitted.
            viewModel.dataStoreRepository.setMandatoryMyProductsApiCall(true)
            stateFlow.value = MyProductsState.MyProductsApiError("")
        }
        return Unit
    }
}
