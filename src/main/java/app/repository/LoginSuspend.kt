/*
 * Runs login on the IO dispatcher; LoginSuspend holds the source and the request, so calling
 * invoke with no arguments makes the call.
 */
package app.repository

import com.lorriro.smart.webservice.login.LoginRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OnboardingDataSource.login(request: LoginRequest) = withContext(Dispatchers.IO) {
    onboardingService.login(request)
}

class LoginSuspend(private val source: OnboardingDataSource, private val request: LoginRequest) {
    suspend operator fun invoke() = source.login(request)
}
