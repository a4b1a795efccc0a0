/*
 * Loads the devices assigned to a group id and posts them, tagged with that id, in a mutable list
 * 200 ms after the query, preceded by Loading.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

internal class GetFanListForGroupCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupId: Int
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.Loading)
        val fansByGroupId = viewModel.deviceRepository.deviceDao.getDevicesByGroup(groupId)
        delay(200L)
        viewModel.postCommunicationState(DeviceEvent.AvailableFanListForGroupSuccess(groupId, fansByGroupId.toMutableList()))
    }
}
