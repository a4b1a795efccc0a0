/*
 * Gives coroutine callers product configure and scan calls that run on the IO dispatcher. It also
 * exposes the product service to wrappers such as AddProductCall, which call it directly and do
 * not switch threads.
 */
package app.repository

import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.configure.ConfigureProductResponse
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.scan.ScanResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class ProductDataSource(
    val productService: ProductService
) {
    suspend fun configureProduct(request: ConfigureProductRequest): Response<ConfigureProductResponse> {
        // Switching to Dispatchers.IO keeps the service call off the caller's thread until the
        // response returns.
        return withContext(Dispatchers.IO) {
            productService.configureProduct(request)
        }
    }

    /**
     * A null timeout is passed to the service unchanged.
     */
    suspend fun scanProduct(
        scanId: String,
        maxValue: Int,
        timeout: Int?,
    ): Response<ScanResponse> {
        return withContext(Dispatchers.IO) {
            productService.scanProduct(scanId, maxValue, timeout)
        }
    }
}
