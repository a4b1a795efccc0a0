/*
 * Captures a product id; invoking it calls myProductService.deleteProduct with that id.
 */
package app.repository

class DeleteProductCall(
    private val repository: MyProductServiceHolder,
    private val productId: String
) {
    suspend operator fun invoke() =
        repository.myProductService.deleteProduct(productId)
}
