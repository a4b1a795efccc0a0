/*
 * Wraps one add-product request, which fetch sends through the product service.
 */
package app.repository

import com.lorriro.smart.webservice.addproduct.AddProductRequest

class AddProductCall(
    private val repository: ProductDataSource,
    private val addRequest: AddProductRequest
) {
    suspend fun fetch() = repository.productService.addProduct(addRequest)
}
