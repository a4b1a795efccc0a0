/*
 * Waits six seconds, then sets the view model's command state to Refreshing.
 */
package heater.ui

import app.state.LoadState
import kotlinx.coroutines.delay

class DeleteScheduleJob(private val viewModel: HeaterDashboardViewModel) {
    suspend fun run() {
        delay(6000L)
        viewModel.setCommandState(LoadState.Refreshing)
    }
}
