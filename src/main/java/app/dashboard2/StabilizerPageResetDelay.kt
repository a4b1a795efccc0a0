package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class StabilizerPageResetDelay(private val viewModel: StabilizerDashboardViewModel) {
    suspend fun run() {
        // After six seconds, the page state goes back to Initial.
        delay(6000L)
        viewModel.setPageState(LoadState.Initial)
    }
}
