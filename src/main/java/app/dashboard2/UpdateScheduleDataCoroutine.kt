/*
 * Waits four seconds, then resets the Verano view model's load state to Initial.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

public class UpdateScheduleDataCoroutine(private val viewModel: VeranoDashboardViewModel) {
    public open suspend fun run() {
        delay(4000L)
        viewModel.setLoadState(LoadState.Initial)
    }
}
