/*
 * Waits four seconds, then marks the view model's load state as LoadState.Stale.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class VeranoScheduleStatusJob(private val viewModel: VeranoDashboardViewModel) {
    suspend fun execute() {
        delay(4000)
        viewModel.setLoadState(LoadState.Stale)
    }
}
