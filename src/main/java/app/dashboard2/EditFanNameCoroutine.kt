/*
 * Renames the stored device to the trimmed name, saves it via the device DAO, and reports success
 * one second later.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

internal class EditFanNameCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val name: String
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.EditingFanName)
        val entity = viewModel.getStoredDevice()
        if (entity != null) {
            entity.apply {
                deviceName = name.trim()
            }
            viewModel.deviceRepository.deviceDao.insertDevice(entity)
        }
        delay(1000L)
        // Without a stored device nothing is saved, and only EditingFanName is ever posted.
        if (entity != null) {
            viewModel.postCommunicationState(DeviceEvent.EditFanNameSuccess(entity))
        }
    }
}
