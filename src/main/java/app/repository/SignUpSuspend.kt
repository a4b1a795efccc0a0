/*
 * Runs sign-up on the IO dispatcher; SignUpSuspend captures the source and the request, so a later
 * call to invoke with no arguments sends it.
 */
package app.repository

import com.lorriro.smart.webservice.signup.SignUpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OnboardingDataSource.signUp(request: SignUpRequest) = withContext(Dispatchers.IO) {
    onboardingService.signUp(request)
}

class SignUpSuspend(private val source: OnboardingDataSource, private val request: SignUpRequest) {
    suspend operator fun invoke() = source.signUp(request)
}
