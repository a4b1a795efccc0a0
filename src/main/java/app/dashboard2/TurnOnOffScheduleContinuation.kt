/*
 * After a four second wait, sets the connection status to Paged.
 */
package app.dashboard2

import app.state.LoadState
import kotlinx.coroutines.delay

suspend fun turnOnOffScheduleContinuation(viewModel: TalviZoDashboardViewModel) {
    delay(4000)
    viewModel.setConnectionStatus(LoadState.Paged)
}
