/*
 * Fetches the user profile, applies it to the view model and moves the state flow through
 * ProfileIdle and then a result state.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.ProfileState2
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

fun UserProfileViewModel.getProfileData() {
    viewModelScope.launch {
        // ProfileIdle is set before the call, so any earlier error state is cleared while the
        // request runs.
        state.value = ProfileState2.ProfileIdle
        when (val apiResult = apiUtil.safeApiCall{ profileService.getProfile() }) {
            is ApiResult.SuccessResult -> {
                // On success, the flag that requires a profile call is cleared first, and then the
                // profile data is applied.
                dataStoreRepository.setMandatoryProfileApiCall(false)
                applyProfile(apiResult.value)
                state.value = ProfileState2.ProfileLoading
                return@launch
            }

            is ApiResult.HttpError -> {
                // HTTP failures show the server's message, while exceptions show a fixed "not
                // reachable" string.
                state.value = ProfileState2.ProfileApiError(apiResult.message!!)
                return@launch
            }

            is ApiResult.ExceptionResult -> {
                state.value = ProfileState2.ProfileApiError(
                    (resources.getString(R.string.network_error_not_reachable))
                )
                return@launch
            }
        }
    }
}
