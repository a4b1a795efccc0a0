/*
 * Sends a preferred-language change to the server and turns the outcome into an ApiErrorState on
 * viewModel.uiState. The state is reset to idle first. The locally stored user is updated only
 * when the response body reports HTTP 200, and every other outcome publishes an ApiError with the
 * same title.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.ApiErrorState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import java.net.HttpURLConnection

class ChangeLanguageContinuation(
    private val viewModel: ProfileSettingsViewModel,
    private val languageId: Int
) {
    suspend fun execute() {
        // This is cleared before the request so that an error state from an earlier attempt does
        // not linger while this call runs.
        viewModel.uiState.value = ApiErrorState.ApiErrorIdle
        val requestBody = ProfileUpdateRequest(
            preferredLanguage = languageId
        )
        val apiResult = viewModel.apiUtil.safeApiCall {
            viewModel.userRepository.updateProfile(
                requestBody
            )
        }
        when (apiResult) {
            is ApiResult.SuccessResult -> {
                // A call that completes can still carry a non-200 status in its body, which is
                // treated as a failure with an empty detail text.
                if (apiResult.value.status == HttpURLConnection.HTTP_OK) {
                    val user = viewModel.userDbRepository.getUser()
                    // The id is stored locally as a string, so 3 becomes "3".
                    user.preferredLanguage = languageId.toString()
                    viewModel.userDbRepository.saveUser(user)
                    viewModel.uiState.value = ApiErrorState.ApiErrorHidden
                } else {
                    viewModel.uiState.value =
                        ApiErrorState.ApiError(
                            viewModel.resources.getString(
                                R.string.preferred_language_update_failed
                            ), ""
                        )
                }
            }

            is ApiResult.HttpError -> {
                viewModel.uiState.value =
                    ApiErrorState.ApiError(
                        viewModel.resources.getString(
                            R.string.preferred_language_update_failed
                        ), apiResult.message ?: ""
                    )
            }

            is ApiResult.ExceptionResult -> {
                viewModel.uiState.value =
                    ApiErrorState.ApiError(
                        viewModel.resources.getString(
                            R.string.preferred_language_update_failed
                        ), viewModel.resources.getString(R.string.network_error_not_reachable)
                    )
            }
        }
    }
}
