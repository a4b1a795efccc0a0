/*
 * Feeds dashboardStateFlow into a TemperatureStateEmitter, dispatching only while the fragment is
 * at least STARTED.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted

suspend fun TemperatureCollectJob(fragment: VeranoStatusFragment) {
    fragment.whenStarted {
        fragment.viewModel.dashboardStateFlow.collect(TemperatureStateEmitter(fragment))
    }
}
