package app.dashboard2

import kotlinx.coroutines.delay

class InitOtaUpdateDelay(private val viewModel: BaseDashboardViewModel) {
    suspend operator fun invoke() {
    // Waits one second, then stops the data channel (stop) while the device flashes; resume resumes it.
    delay(1000)
    viewModel.communicationHelper.stop()
    }
}
