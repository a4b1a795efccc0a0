/*
 * Captures a product id; invoking it fetches myProductService.sharedUsersList for that id.
 */
package app.repository

class SharedUsersListCall(
    private val repository: MyProductServiceHolder,
    private val productId: String
) {
    suspend operator fun invoke() =
        repository.myProductService.sharedUsersList(productId)
}
