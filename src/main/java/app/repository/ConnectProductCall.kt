/*
 * Captures a ConnectProductRequest; calling the instance from a coroutine sends it to
 * productService.connectProduct and returns that result.
 */
package app.repository

import com.lorriro.smart.webservice.product.ConnectProductRequest

class ConnectProductCall(
    private val repository: ProductDataSource,
    private val request: ConnectProductRequest
) {
    suspend operator fun invoke() =
        repository.productService.connectProduct(request)
}
