package app.dashboard2

import app.state.DeviceState
import kotlinx.coroutines.delay

class DeleteScheduleCoroutine(
    private val pumpViewModel: PumpDashboardViewModel
) {

    suspend fun run() {
        // Waits six seconds before returning the pump view model to Idle.
        delay(6000)
        pumpViewModel.setStateAndSend(DeviceState.Idle)
    }
}
