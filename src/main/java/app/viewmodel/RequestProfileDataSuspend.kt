/*
 * Loads the stored user into the view model and dismisses any API error, but only when user data
 * exists in the database. Otherwise nothing changes.
 */
package app.viewmodel

import app.state.ApiErrorState

class RequestProfileDataSuspend(
    private val viewModel: ProfileSettingsViewModel
) {
    suspend operator fun invoke() {
        if (viewModel.userDbRepository.isUserDataAvailableInDb()) {
            viewModel.user =
                viewModel.userDbRepository.getUser()
            viewModel.apiErrorState.value =
                ApiErrorState.ApiErrorDismissed
        }
    }
}
