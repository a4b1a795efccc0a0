/*
 * Holds a forgot-password request built elsewhere and hands it to the onboarding service on each
 * invocation.
 */
package app.repository

import com.lorriro.smart.webservice.forgot.ForgotPasswordRequest

class ForgotPasswordContinuation(
    private val repository: OnboardingDataSource,
    private val request: ForgotPasswordRequest,
) {
    suspend operator fun invoke() = repository.onboardingService.forgotPassword(request)
}
