/*
 * Waits six seconds, then resets the plug view model's load state to Initial.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

public class CreateScheduleDelayCoroutine(private val viewModel: PlugDashboardViewModel) {
    public open suspend fun run() {
        delay(6000L)
        viewModel.setLoadState(LoadState.Initial)
    }
}
