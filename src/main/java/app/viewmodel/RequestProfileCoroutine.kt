/*
 * When user data is already stored, starts a background profile update and signals that the view
 * opened.
 */
package app.viewmodel

import app.state.ViewEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun BaseUiViewModel.requestProfileData() {
    if (repository.isUserDataAvailableInDb()) {
        // The launch is not awaited, so ViewOpened is set at once.
        CoroutineScope(Dispatchers.Default).launch {
            UpdateUserContinuation(viewModel = this@requestProfileData).invoke()
        }

        viewEvent.value = ViewEvent.ViewOpened
    }
}
