/*
 * Captures a ShareProductRequest; invoking it from a coroutine passes that request to
 * myProductService.shareProduct.
 */
package app.repository

import com.lorriro.smart.webservice.product.ShareProductRequest

class ShareProductCall(
    private val repository: MyProductServiceHolder,
    private val request: ShareProductRequest
) {
    suspend operator fun invoke() =
        repository.myProductService.shareProduct(request)
}
