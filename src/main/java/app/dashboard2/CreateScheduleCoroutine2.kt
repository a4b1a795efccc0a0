/*
 * Suspends six seconds, then returns the view model's connection status to its initial state.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class CreateScheduleCoroutine2(private val viewModel: PumpDashboardViewModel) {
    suspend fun createSchedule() {
        delay(6000L)
        viewModel.setConnectionStatus(LoadState.Initial)
    }
}
