/*
 * Captures a user id; invoking it calls myProductService.deleteSharedUser with that id.
 */
package app.repository

class DeleteSharedUserCall(
    private val repository: MyProductServiceHolder,
    private val userId: String
) {
    suspend operator fun invoke() =
        repository.myProductService.deleteSharedUser(userId)
}
