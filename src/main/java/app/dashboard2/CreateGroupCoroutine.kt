/*
 * Inserts a new group with a trimmed name and a null id, posting Loading before the insert and
 * GroupCreated 200 ms after it returns.
 */
package app.dashboard2

import app.db.Group2
import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay

internal class CreateGroupCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupName: String
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.Loading)
        val newGroup = Group2(null, groupName.trim())
        viewModel.deviceRepository.groupDao.insertGroup(newGroup)
        delay(200L)
        viewModel.postCommunicationState(DeviceEvent.GroupCreated)
    }
}
