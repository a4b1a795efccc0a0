/*
 * Stores a publish request and forwards it to the nous service on invocation.
 */
package app.repository

import com.lorriro.smart.webservice.nous.PublishRequest

class PublishContinuation(
    private val repository: NousRepository,
    private val request: PublishRequest,
) {
    suspend operator fun invoke() = repository.nousService.publish(request)
}
