/*
 * Waits 1.5 seconds in the caller's coroutine, then switches the view model to AddCustomRemote.
 */
package app.viewmodel

import kotlinx.coroutines.delay
import app.state2.ManufactureState

class `AddCustomRemoteDelay`(private val viewModel: AcRemoteConfigurationViewModel) {
    suspend fun run() {
        delay(timeMillis = 1500)
        viewModel.updateState(newState = ManufactureState.AddCustomRemote)
    }
}
