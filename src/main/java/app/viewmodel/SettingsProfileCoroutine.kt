/*
 * Copies the stored user into the view model only when the repository reports one in the database,
 * then sets state to Saving.
 */
package app.viewmodel

import app.state.SubmitState

class SettingsProfileCoroutine(private val viewModel: SettingsViewModel) {
    suspend fun run() {
        val isUserAvailable = viewModel.settingsRepository.isUserDataAvailableInDb()
        if (isUserAvailable) {
            viewModel._user = viewModel.settingsRepository.getUser()
            viewModel.state.value = SubmitState.Saving
        }
    }
}
