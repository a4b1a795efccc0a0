/*
 * Checks on the IO dispatcher whether the view model's device repository reports a paired device.
 */
package app.dashboard2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PairedDeviceStatusCoroutine(private val viewModel: ImaginaDashboardViewModel) {
    suspend fun getPairedDeviceStatus() = withContext(Dispatchers.IO) {
        viewModel.deviceRepository.isPairedDeviceExist()
    }
}
