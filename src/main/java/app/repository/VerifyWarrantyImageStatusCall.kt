/*
 * Takes a ConnectProductRequest as its input; invoking it passes that request to
 * productService.verifyWarrantyImageStatus and returns the result.
 */
package app.repository

import com.lorriro.smart.webservice.product.ConnectProductRequest

class VerifyWarrantyImageStatusCall(
    private val repository: ProductDataSource,
    private val request: ConnectProductRequest
) {
    suspend operator fun invoke() =
        repository.productService.verifyWarrantyImageStatus(request)
}
