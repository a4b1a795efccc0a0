/*
 * Logs the user out through onboardingDataSource on the IO dispatcher via apiUtil.safeApiCall and
 * maps the ApiResult onto uiState. Success or HTTP 401 runs clearUserDataWithState; other failures
 * set a LogoutError titled logout_failed.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.logout
import app.state.AccountFormState
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SocialLoginProfileViewModel.logout() {

    uiState.value = AccountFormState.Verified

    // log out user
    val response = apiUtil.safeApiCall {
        withContext(Dispatchers.IO) {
            onboardingDataSource.logout()
        }
    }

    when (response) {
        // API RESPONSE
        is ApiResult.SuccessResult -> {
            clearUserDataWithState()
        }
        is ApiResult.HttpError -> {
            // A 401 is handled like success, and the return skips setting the error state below.
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                clearUserDataWithState()
                return
            }
            // orEmpty turns a null HTTP message into an empty string.
            uiState.value = AccountFormState.LogoutError(
                title = resources.getString(R.string.logout_failed),
                message = response.message.orEmpty()
            )

        }
        is ApiResult.ExceptionResult -> {
            // Exceptions get a fixed not-reachable message instead of the cause's text.
            uiState.value = AccountFormState.LogoutError(
                title = resources.getString(R.string.logout_failed),
                message = resources.getString(R.string.network_error_not_reachable)
            )
        }
    }
}
