package app.dashboard2

import kotlinx.coroutines.delay

class InitOtaUpdateDelay(private val viewModel: BaseDashboardViewModel) {
    suspend operator fun invoke() {
    // Waits one second before starting the OTA update through communicationHelper.
    delay(1000)
    viewModel.communicationHelper.initOtaUpdate()
    }
}
