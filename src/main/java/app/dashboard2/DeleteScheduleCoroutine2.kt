/*
 * Waits six seconds, then moves the plug view model's load state to Refreshing.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

public class DeleteScheduleCoroutine2(private val viewModel: PlugDashboardViewModel) {
    public open suspend fun run() {
        delay(6000L)
        viewModel.setLoadState(LoadState.Refreshing)
    }
}
