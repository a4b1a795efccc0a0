package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logout runs on Dispatchers.IO; the result type is whatever the service returns.
 */
suspend fun OnboardingDataSource.logout() = withContext(Dispatchers.IO) {
    onboardingService.logout()
}
