package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.state.ProfileState2
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

fun ProfileViewModel.getProfileData() {
    viewModelScope.launch {
        // Set to ProfileIdle first, replacing any earlier error while the call runs.
        uiState.value = ProfileState2.ProfileIdle
        when (val apiResult = apiUtil.safeApiCall{ profileService.getProfile() }) {
            is ApiResult.SuccessResult -> {
                // The mandatory-profile flag is cleared only on success; failures leave it
                // unchanged for a later attempt.
                preferencesRepository.setMandatoryProfileApiCall(false)
                applyProfile(apiResult.value)
                uiState.value = ProfileState2.ProfileLoading
                return@launch
            }

            is ApiResult.HttpError -> {
                uiState.value = ProfileState2.ProfileApiError(apiResult.message!!)
                return@launch
            }

            is ApiResult.ExceptionResult -> {
                uiState.value = ProfileState2.ProfileApiError(
                    (resources.getString(R.string.network_error_not_reachable))
                )
                return@launch
            }
        }
    }
}
