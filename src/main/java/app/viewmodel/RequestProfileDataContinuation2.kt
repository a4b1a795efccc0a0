/*
 * Loads the stored user into the view model when one exists.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.state.OtpState
import kotlinx.coroutines.launch

fun ChangePhoneEmailViewModel.requestProfileData() {
    viewModelScope.launch {
        // If no user data is stored, neither _user nor uiState changes.
        if (preferencesRepository.isUserDataAvailableInDb()) {
            _user = preferencesRepository.getUser()
            uiState.value = OtpState.Blocked
        }
    }
}
