/*
 * Stores an address id and sends it to the delete call when invoked.
 */
package app.repository

class DeleteAddressContinuation(
    private val repository: UserRepository,
    private val addressId: Int,
) {
    suspend operator fun invoke() = repository.userService.deleteAddress(addressId)
}
