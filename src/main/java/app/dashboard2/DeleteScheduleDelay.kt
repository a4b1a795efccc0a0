/*
 * Waits six seconds, then sets the connection status to LoadState.Refreshing, with
 * DeleteScheduleDelay wrapping this as a suspend function type.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun TalviZoDashboardViewModel.runDeleteScheduleDelay() {
    delay(6000)
    setConnectionStatus(LoadState.Refreshing)
}

class DeleteScheduleDelay(private val dashboardViewModel: TalviZoDashboardViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends the caller for the full six seconds instead of launching a coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = dashboardViewModel.runDeleteScheduleDelay()
}
