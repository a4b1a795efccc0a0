/*
 * Removes a group locally: it posts FetchingGroupData, deletes the group row, clears that group
 * from its devices, waits 200 ms and then posts RemoveGroupSuccess.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

class RemoveGroupCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupId: Int
) {

    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.FetchingGroupData)
        
        // If either DAO call throws, success is never posted.
        viewModel.deviceRepository.groupDao.deleteGroup(groupId)
        viewModel.deviceRepository.deviceDao.resetGroup(groupId)
        
        delay(200)
        
        viewModel.postCommunicationState(DeviceEvent.RemoveGroupSuccess)
    }
}
