/*
 * Marks the account form verified, then loads the stored user into the view model and clears the
 * form only when user data exists locally.
 */
package app.viewmodel

import app.state.AccountFormState

class RequestProfileDataAction(
    private val viewModel: SocialLoginProfileViewModel
) {
    suspend operator fun invoke() {
        // Without stored user data the state stays Verified and userProfile keeps its earlier
        // value.
        viewModel.uiState.value = AccountFormState.Verified
        if (viewModel.userDbRepository.isUserDataAvailableInDb()) {
            viewModel.userProfile = viewModel.userDbRepository.getUser()
            viewModel.uiState.value = AccountFormState.Cleared
        }
    }
}
