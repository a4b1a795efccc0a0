package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class DeleteScheduleCoroutine(
    private val pumpViewModel: PumpDashboardViewModel
) {

    suspend fun run() {
        // Waits six seconds, then marks the schedule list as refreshing.
        delay(6000)
        pumpViewModel.setConnectionStatus(LoadState.Refreshing)
    }
}
