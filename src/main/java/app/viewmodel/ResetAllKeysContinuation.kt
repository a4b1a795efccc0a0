/*
 * Reports a failed process step after a 1.5-second delay, without touching any keys.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.state2.ProcessStep
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun AcRemoteConfigurationViewModel.resetAllKeys() {
    viewModelScope.launch {
        delay(1500L)
        updateProcessStep(ProcessStep.Failed)
    }
}
