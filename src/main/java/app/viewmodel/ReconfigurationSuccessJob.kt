/*
 * After a 5 s pause, destroys communicationHelper and returns the scan state to Idle.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.state.ScanState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun ReconfigurationViewModel.startConfigSuccessJob() {
    viewModelScope.launch {
        delay(5000)
        communicationHelper.destroy()
        emitState(ScanState.Idle)
    }
    }
