/*
 * Calls onboarding logout on the IO dispatcher, and also offers it as a suspend function value
 * that returns the Retrofit response.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import com.lorriro.smart.webservice.login.LogoutResponse

suspend fun OnboardingDataSource.logout() = withContext(Dispatchers.IO) {
    onboardingService.logout()
}

/**
 * The logout call as a block for withContext.
 */
class LogoutSuspend(private val source: OnboardingDataSource) : suspend (CoroutineScope) -> Response<LogoutResponse> {
    /**
     * The scope argument is ignored; logout itself switches to the IO dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope): Response<LogoutResponse> = source.logout()
}
