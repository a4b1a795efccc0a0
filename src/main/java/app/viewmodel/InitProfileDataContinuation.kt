/*
 * Chooses where the profile comes from. If a mandatory API call is flagged, or no user is stored,
 * it fetches from the network unless the state is idle. Otherwise it uses the stored user.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.state.ProfileState2
import kotlinx.coroutines.launch

internal suspend fun UserProfileViewModel.initProfileData() {
    if (dataStoreRepository.getMandatoryProfileApiCall() == true) {
        when (state.value) {
            is ProfileState2.ProfileIdle -> {}
            else -> {
                // The fetch runs in a new viewModelScope coroutine, so this function returns
                // before getProfileData finishes.
                viewModelScope.launch {
                    getProfileData()
                }
            }
        }
    } else {
        when {
            userRepository.isUserDataAvailableInDb() -> {
                val vgUser = userRepository.getUser()
                profile = vgUser
                // Loading a stored user sets ProfileLoading without starting a network fetch.
                state.value = ProfileState2.ProfileLoading
            }
            else -> {
                when (state.value) {
                    is ProfileState2.ProfileIdle -> {}
                    else -> {
                        viewModelScope.launch {
                            getProfileData()
                        }
                    }
                }
            }
        }
    }
}
