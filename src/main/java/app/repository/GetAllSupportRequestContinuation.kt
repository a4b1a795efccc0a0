/*
 * Invoking it suspends on the support service's get-all call, which takes no arguments.
 */
package app.repository

class GetAllSupportRequestContinuation(
    private val repository: SupportRepository,
) {
    suspend operator fun invoke() = repository.supportService.getAllSupportRequest()
}
