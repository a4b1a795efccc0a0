/*
 * Saves the device's new group through the device DAO, waits half a second, then posts that group
 * details were updated.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

class UpdateGroupDetailsCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupId: Int,
    private val deviceId: Int,
) {
    suspend fun run() {
        viewModel.deviceRepository.deviceDao.updateDeviceGroup(deviceId, groupId)
        delay(500)
        viewModel.postCommunicationState(DeviceEvent.GroupDetailsUpdated)
    }
}
