package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class StabilizerDeleteScheduleCoroutine(private val viewModel: StabilizerDashboardViewModel) {
    suspend fun run() {
        // After six seconds, the page state is set to Refreshing.
        delay(6000L)
        viewModel.setPageState(LoadState.Refreshing)
    }
}
