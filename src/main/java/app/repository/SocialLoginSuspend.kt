/*
 * Sends a social login request through the onboarding service, switching to the IO dispatcher for
 * the call.
 */
package app.repository

import com.lorriro.smart.webservice.login.SocialLoginRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OnboardingDataSource.socialLogin(request: SocialLoginRequest) = withContext(Dispatchers.IO) {
    onboardingService.socialLogin(request)
}
