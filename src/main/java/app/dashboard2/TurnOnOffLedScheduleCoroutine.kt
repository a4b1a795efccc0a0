/*
 * Waits four seconds, then sets the rule state to Paged.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

suspend fun BldcFanDashboardViewModel.turnOnOffLedScheduleCoroutine() {
    delay(4000)
    setRuleState(LoadState.Paged)
}
