/*
 * Invoking this returns productService.productList() from the given ProductDataSource and takes no
 * arguments.
 */
package app.repository

class ProductListCall(
    private val repository: ProductDataSource
) {
    suspend operator fun invoke() =
        repository.productService.productList()
}
