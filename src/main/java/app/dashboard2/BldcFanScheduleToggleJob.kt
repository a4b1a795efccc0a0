/*
 * Waits four seconds, then moves the view model's rule state to LoadState.Paged.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class BldcFanScheduleToggleJob(private val viewModel: BldcFanDashboardViewModel) {
    suspend fun execute() {
        delay(4000)
        viewModel.setRuleState(LoadState.Paged)
    }
}
