/*
 * After a six second pause, returns the rule state to Initial.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

suspend fun createScheduleContinuation(
    viewModel: BldcFanDashboardViewModel
) {
    delay(6000)
    viewModel.setRuleState(LoadState.Initial)
}
