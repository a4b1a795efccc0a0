/*
 * Suspends six seconds, then sets the fan view model's rule state to Refreshing.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class BldcFanDeleteScheduleCoroutine(private val viewModel: BldcFanDashboardViewModel) {
    suspend fun run() {
        delay(6000L)
        viewModel.setRuleState(LoadState.Refreshing)
    }
}
