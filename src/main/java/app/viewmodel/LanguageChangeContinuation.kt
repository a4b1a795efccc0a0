/*
 * Sends a language change to the server through the settings view model. Once the server confirms
 * with an HTTP 200 status in the response body, it stores the new language on the local user.
 * Every failure path ends in an ApiError whose title is the language-update-failed string; only
 * the detail text differs: empty, the HTTP error message (or empty if that is null), or the
 * not-reachable string.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SubmitState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import java.net.HttpURLConnection

class LanguageChangeContinuation(private val viewModel: SettingsViewModel) {
    suspend fun changeAppLanguage(languageId: Int) {
        viewModel.state.value= SubmitState.Idle

        val requestData = ProfileUpdateRequest(appLanguage = languageId)
        val result = viewModel.apiUtil.safeApiCall{
            viewModel.repository.updateProfile(requestData)
        }

        when (result) {
            is ApiResult.SuccessResult -> {
                val data = result.value
                // A successful call can still carry a non-200 status in the body; that counts as a
                // failure with an empty detail.
                if (data.status != HttpURLConnection.HTTP_OK) {
                    viewModel.state.value =
                        SubmitState.ApiError(
                            viewModel.resources.getString(R.string.app_language_update_failed),
                            ""
                        )
                } else {
                    val currentUser = viewModel.settingsRepository.getUser()
                    // The user record keeps the language as a string, so id 3 is stored as "3".
                    currentUser.appLanguage = languageId.toString()
                    viewModel.updateUser(currentUser)
                    viewModel.state.value = SubmitState.Submitting
                }
            }
            is ApiResult.HttpError -> {
                viewModel.state.value =
                    SubmitState.ApiError(
                        viewModel.resources.getString(R.string.app_language_update_failed),
                        result.message ?: ""
                    )
            }
            is ApiResult.ExceptionResult-> {
                viewModel.state.value =
                    SubmitState.ApiError(
                        viewModel.resources.getString(R.string.app_language_update_failed),
                        viewModel.resources.getString(R.string.network_error_not_reachable)
                    )

            }
        }
    }
}
