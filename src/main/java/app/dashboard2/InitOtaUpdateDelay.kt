package app.dashboard2

import kotlinx.coroutines.delay

class InitOtaUpdateDelay(private val viewModel: BaseDashboardViewModel) {
    suspend operator fun invoke() {
    // Waits one second, then stops the data channel (M1) while the device flashes; B1 resumes it.
    delay(1000)
    viewModel.communicationHelper.M1()
    }
}
