/*
 * Exposes the onboarding service as a shared dependency for its callers.
 */
package app.repository

import com.lorriro.smart.webservice.login.OnboardingService

class OnboardingDataSource(
    val onboardingService: OnboardingService
)
