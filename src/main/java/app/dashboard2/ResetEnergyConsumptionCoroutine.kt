/*
 * Waits four seconds, then sets the Verano view model's screen state to PermissionGranted.
 */
package app.dashboard2

import app.state.SimpleState
import kotlinx.coroutines.delay

public class ResetEnergyConsumptionCoroutine(private val viewModel: VeranoDashboardViewModel) {
    public open suspend fun run() {
        delay(4000L)
        viewModel.setScreenState(SimpleState.PermissionGranted)
    }
}
