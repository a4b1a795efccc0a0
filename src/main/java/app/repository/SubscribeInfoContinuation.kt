/*
 * Invoking it asks the nous service for subscription info for the stored user id.
 */
package app.repository

class SubscribeInfoContinuation(
    private val repository: NousRepository,
    private val userId: String,
) {
    suspend operator fun invoke() = repository.nousService.subscribeInfo(userId)
}
