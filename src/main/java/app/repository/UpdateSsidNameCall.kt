/*
 * Captures an UpdateSsidNameRequest; invoking it passes that request to
 * productService.updateSsidName and returns the result.
 */
package app.repository

import com.lorriro.smart.webservice.configuration.UpdateSsidNameRequest

class UpdateSsidNameCall(
    private val repository: ProductDataSource,
    private val request: UpdateSsidNameRequest
) {
    suspend operator fun invoke() =
        repository.productService.updateSsidName(request)
}
