/*
 * Logs the user out through the onboarding data source on the IO dispatcher, wrapped in the API
 * helper's safe call, and maps the outcome onto the view model's error state. The error state is
 * reset to idle first so an earlier failure is not left showing. Success or an HTTP 401 clears the
 * local session. Other HTTP errors publish a logout-failed error carrying the server message, or
 * empty text when there is none. Exceptions publish the same title with a network-unreachable
 * message.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.logout
import app.state.ApiErrorState
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LogoutContinuation(
    private val viewModel: ProfileSettingsViewModel
) {

    suspend fun execute() {
        viewModel.apiErrorState.value = ApiErrorState.ApiErrorIdle
        when (val response =
            viewModel.apiUtil.safeApiCall { withContext(Dispatchers.IO) { viewModel.onboardingDataSource.logout() } }) {
            is ApiResult.SuccessResult -> {
                viewModel.clearSession()
            }

            is ApiResult.HttpError -> {
                // Unauthorized: clear the local session as well
                if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    viewModel.clearSession()
                } else {
                    val title = viewModel.resources.getString(R.string.logout_failed)
                    val message = response.message ?: ""
                    viewModel.apiErrorState.value = ApiErrorState.ApiError(title, message)
                }
            }

            is ApiResult.ExceptionResult -> {
                val title = viewModel.resources.getString(R.string.logout_failed)
                val message =
                    viewModel.resources.getString(R.string.network_error_not_reachable)
                viewModel.apiErrorState.value = ApiErrorState.ApiError(title, message)
            }

            else -> {
            }
        }
    }
}
