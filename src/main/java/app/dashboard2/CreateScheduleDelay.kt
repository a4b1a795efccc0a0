/*
 * Waits six seconds, then resets the view model's connection status to LoadState.Initial.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun TalviZoDashboardViewModel.runCreateScheduleDelay() {
    delay(6000)
    setConnectionStatus(LoadState.Initial)
}

/**
 * Starts the wait in a new coroutine and returns its Job.
 */
fun CoroutineScope.launchCreateScheduleDelay(dashboardViewModel: TalviZoDashboardViewModel) =
    launch { dashboardViewModel.runCreateScheduleDelay() }
