/*
 * Sets an upload-requested state, refreshes the cached user from the repository when one is
 * stored, then reports ProfileSaved after half a second.
 */
package app.viewmodel

import app.state.ProfileState
import kotlinx.coroutines.delay

class EditProfileRequestJob(private val viewModel: ProfileEditViewModel) {
    suspend operator fun invoke() {
        viewModel.state.value = ProfileState.ProfileImageUploadRequested
        if (viewModel.repository.isUserDataAvailableInDb()) {
            viewModel._user = viewModel.repository.getUser()
        }
        delay(500)
        viewModel.state.value = ProfileState.ProfileSaved
    }
}
