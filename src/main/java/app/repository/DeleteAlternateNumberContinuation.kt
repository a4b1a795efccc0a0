/*
 * Invoking it suspends on the user service call that deletes the alternate number.
 */
package app.repository

class DeleteAlternateNumberContinuation(
    private val repository: UserRepository,
) {
    suspend operator fun invoke() = repository.userService.deleteAlternateNumberResponse()
}
