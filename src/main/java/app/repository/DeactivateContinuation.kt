/*
 * Each invocation suspends on the onboarding service's deactivate call and returns its result.
 */
package app.repository

class DeactivateContinuation(
    private val repository: OnboardingDataSource,
) {
    suspend operator fun invoke() = repository.onboardingService.deactivate()
}
