/*
 * Updates the name of the group with the given id to the trimmed name, posting Loading before and
 * GroupNameEdited 200 ms after the update.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

internal class EditGroupNameCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupId: Int,
    private val name: String
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.Loading)
        viewModel.deviceRepository.groupDao.updateGroupName(groupId, name.trim())
        delay(200L)
        viewModel.postCommunicationState(DeviceEvent.GroupNameEdited)
    }
}
