/*
 * Invoking it forwards the stored support request to the support service and returns its result.
 */
package app.repository

import com.lorriro.smart.webservice.support.SubmitSupportRequest

class SubmitSupportRequestContinuation(
    private val repository: SupportRepository,
    private val request: SubmitSupportRequest,
) {
    suspend operator fun invoke() = repository.supportService.submitSupportRequest(request)
}
