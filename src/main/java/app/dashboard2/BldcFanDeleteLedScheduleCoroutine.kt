/*
 * Suspends six seconds, then sets the fan view model's rule state to Empty.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class BldcFanDeleteLedScheduleCoroutine(private val viewModel: BldcFanDashboardViewModel) {
    suspend fun run() {
        delay(6000L)
        viewModel.setRuleState(LoadState.Empty)
    }
}
