/*
 * Feeds statusStateFlow into a WifiIconEmitter, dispatching only while the fragment is at least
 * STARTED.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted

suspend fun WifiMaskCollectJob(fragment: VeranoStatusFragment) {
    fragment.whenStarted {
        fragment.viewModel.statusStateFlow.collect(WifiIconEmitter(fragment))
    }
}
