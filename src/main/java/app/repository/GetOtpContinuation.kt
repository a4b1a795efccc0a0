/*
 * Keeps an OTP request and passes it to the onboarding service's OTP call when invoked.
 */
package app.repository

import com.lorriro.smart.webservice.login.OtpRequest

class GetOtpContinuation(
    private val repository: OnboardingDataSource,
    private val request: OtpRequest,
) {
    suspend operator fun invoke() = repository.onboardingService.getOtp(request)
}
