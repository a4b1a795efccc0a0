/*
 * Holds a product id and an icon-and-nickname request, and sends both through the product service
 * on fetch.
 */
package app.repository

import com.lorriro.smart.webservice.talvizo.ChangeIconAndNickNameRequest

class ChangeIconNickNameCall(
    private val repository: ProductDataSource,
    private val productId: String,
    private val request: ChangeIconAndNickNameRequest
) {
    suspend fun fetch() = repository.productService.changeIconNickName(productId, request)
}
