package app.dashboard2

import androidx.datastore.preferences.core.edit
import repository.local.SaveImaginaNetworkPasswordAction
import app.ui.state.PasswordValidation
import kotlinx.coroutines.delay

internal suspend fun ImaginaDashboardViewModel.runSaveNetworkPassword(ssid: String, password: String) {
    if (!checkNewPassword(ssid, true) || !checkPassword(password, true))
        return
    // On a mismatch, nothing is stored and the state reports that the confirmation differs.
    if (!password.equals(ssid, false)) {
        passwordState.value = PasswordValidation.ConfirmPasswordNotSame()
        return
    }

    passwordState.value = PasswordValidation.Cleared
    if (passwordState.value != PasswordValidation.Submitting)
        passwordState.value = PasswordValidation.Submitting
    dataStoreRepository.dataStore.edit(SaveImaginaNetworkPasswordAction(ssid))

    // After a 200 ms pause following the store edit, the state moves to Loading.
    delay(200)
    passwordState.value = PasswordValidation.Loading
}
