/*
 * Validates a new network password and its confirmation, then writes it to the preferences
 * DataStore while the password state moves through Cleared, Submitting and Loading.
 */
package app.dashboard2

import androidx.datastore.preferences.core.edit
import repository.local.SaveImaginaNetworkPasswordAction
import app.ui.state.PasswordValidation
import kotlinx.coroutines.delay

internal suspend fun ImaginaDashboardViewModel.runSaveNetworkPassword(password: String, confirmPassword: String) {
    if (!checkNewPassword(password, true) || !checkConfirmPassword(confirmPassword, true))
        return
    // With ignoreCase false the match is case-sensitive, so "Abc" and "abc" give
    // ConfirmPasswordNotSame.
    if (!confirmPassword.equals(password, false)) {
        passwordState.value = PasswordValidation.ConfirmPasswordNotSame()
        return
    }

    passwordState.value = PasswordValidation.Cleared
    if (passwordState.value != PasswordValidation.Submitting)
        passwordState.value = PasswordValidation.Submitting
    dataStoreRepository.dataStore.edit(SaveImaginaNetworkPasswordAction(password))

    delay(200)
    passwordState.value = PasswordValidation.Loading
}
