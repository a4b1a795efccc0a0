/*
 * Fetches my products through a relative path carrying the appLaunch flag; true yields
 * v3/product/my-products?isAppLaunch=true.
 */
package app.repository

class MyProductsCall(
    private val repository: MyProductServiceHolder,
    private val appLaunch: Boolean
) {
    suspend operator fun invoke() =
        repository.myProductService.myProducts(
            "v3/product/my-products?isAppLaunch=$appLaunch"
        )
}
