/*
 * Waits four seconds, then sets the stabilizer view model's page state to LoadState.Paged.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

class StabilizerScheduleToggleJob(private val viewModel: StabilizerDashboardViewModel) {
    suspend fun execute() {
        delay(4000)
        viewModel.setPageState(LoadState.Paged)
    }
}
