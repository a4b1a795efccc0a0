package app.dashboard2

import kotlinx.coroutines.delay

internal suspend fun BaseDashboardViewModel.runInitOtaUpdateDelay() {
    // Waits one second before starting the OTA update through communicationHelper.
    delay(1000)
    communicationHelper.initOtaUpdate()
}
