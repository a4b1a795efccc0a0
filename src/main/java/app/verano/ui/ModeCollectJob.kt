/*
 * Collects modeState into a MaskAndModeEmitter, dispatching only while the fragment is at least
 * STARTED.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted

suspend fun ModeCollectJob(fragment: VeranoStatusFragment) {
    fragment.whenStarted {
        fragment.viewModel.modeState.collect(MaskAndModeEmitter(fragment))
    }
}
