/*
 * Stores the user id, plan id and token, and passes them to subscribe in that order.
 */
package app.repository

class SubscribeContinuation(
    private val repository: NousRepository,
    private val userId: String,
    private val planId: String,
    private val token: String,
) {
    suspend operator fun invoke() = repository.nousService.subscribe(userId, planId, token)
}
