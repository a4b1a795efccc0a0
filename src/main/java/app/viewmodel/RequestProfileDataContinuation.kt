/*
 * Loads the stored user into the view model when the database has one, then marks the action state
 * busy.
 */
package app.viewmodel

import app.state.ActionState

internal class RequestProfileDataContinuation(
    private val viewModel: MoreViewModel
) {

    suspend fun execute() {
        if (viewModel.repository.isUserDataAvailableInDb()) {
            viewModel.user = viewModel.repository.getUser()
        }
        viewModel.state.value = ActionState.ActionBusy
    }
}
