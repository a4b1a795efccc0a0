/*
 * Sends a dark mode change to the profile endpoint and reports the outcome through the settings
 * view model's submit state. When the body status is HTTP 200, the stored user gets the new value
 * as a string before it is saved. Every failure path sets an ApiError with the same title, and its
 * message depends on the kind of failure.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.SubmitState
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smart.webservice.user.ProfileUpdateResponse
import com.lorriro.smartv2.R
import java.net.HttpURLConnection

internal suspend fun SettingsViewModel.changeDarkMode(checked: Int) {
    state.value = SubmitState.Idle
    val params = ProfileUpdateRequest(darkMode = checked)
    when (val response: ApiResult<ProfileUpdateResponse> = apiUtil.safeApiCall{ repository.updateProfile(params) }) {
        is ApiResult.SuccessResult -> {
            // A successful call can still carry a non-200 status in its body. That case goes to
            // the error branch with an empty message.
            if (response.value.status == HttpURLConnection.HTTP_OK) {
                val user = settingsRepository.getUser()
                user.darkMode = checked.toString()
                updateUser(user)
                // This path signals success with Loading and has no separate success state.
                state.value = SubmitState.Loading
            } else {
                state.value = SubmitState.ApiError(
                    title = resources.getString(R.string.dark_mode_update_failed),
                    message = ""
                )
            }
        }

        is ApiResult.HttpError -> state.value = SubmitState.ApiError(
            title = resources.getString(R.string.dark_mode_update_failed),
            message = response.message ?: ""
        )
        is ApiResult.ExceptionResult -> state.value = SubmitState.ApiError(
            title = resources.getString(R.string.dark_mode_update_failed),
            message = resources.getString(R.string.network_error_not_reachable)
        )
    }
}
