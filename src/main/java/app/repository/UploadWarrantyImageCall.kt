/*
 * Captures a WarrantyImageUploadRequest; invoking it from a coroutine sends it to
 * productService.uploadWarrantyImage and returns that call's result.
 */
package app.repository

import com.lorriro.smart.webservice.product.WarrantyImageUploadRequest

class UploadWarrantyImageCall(
    private val repository: ProductDataSource,
    private val request: WarrantyImageUploadRequest
) {
    suspend operator fun invoke() =
        repository.productService.uploadWarrantyImage(request)
}
