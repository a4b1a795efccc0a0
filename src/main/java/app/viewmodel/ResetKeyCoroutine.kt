/*
 * Waits 1.5 seconds, then marks the process step as done.
 */
package app.viewmodel

import app.state2.ProcessStep
import kotlinx.coroutines.delay

internal suspend fun AcRemoteConfigurationViewModel.resetKey() {
    delay(1500)

    updateProcessStep(ProcessStep.Done)
}
