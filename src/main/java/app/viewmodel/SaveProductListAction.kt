/*
 * Passes the product model response, which may be null, to the data sync view model's
 * saveProductList.
 */
package app.viewmodel

import com.lorriro.smart.webservice.product.ProductModelResponse

class SaveProductListAction(
    private val viewModel: DataSyncViewModel
) {
    suspend operator fun invoke(result: ProductModelResponse?) {
        viewModel.saveProductList(result)
    }
}
