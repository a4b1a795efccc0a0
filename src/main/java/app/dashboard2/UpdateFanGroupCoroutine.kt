/*
 * Announces a fan group update, then after a short pause sets up the shared mesh helper for a
 * group action and sends two setModelGroup mesh commands for the device and group.
 */
package app.dashboard2

import app.logging.Logger2
import app.ui.state.DeviceEvent
import mesh.MeshCommands
import kotlinx.coroutines.delay

class UpdateFanGroupCoroutine(
    private val viewModel: ImaginaDashboardViewModel,
    private val groupId: Int,
    private val deviceId: Int,
) {
    suspend fun run() {
        viewModel.postCommunicationState(DeviceEvent.FanGroupUpdateStarted)
        delay(500)

        val helper = viewModel.meshHelper
        // With no mesh helper, only the started event is posted and no command is sent.
        if (helper != null) {
            helper.groupId = groupId
            helper.deviceId = deviceId
            helper.responseTimeoutWaitCount = 2
            helper.isGroupAction = true
            Logger2.debug(
                "ImaginaCommunicationHelper",
                "updateFanGroup groupId:$groupId $deviceId responseTimoutWaitCount: ${helper.responseTimeoutWaitCount}"
            )
            MeshCommands.setModelGroup(deviceId, 20, groupId)
            MeshCommands.setModelGroup(deviceId, 8, groupId)
        }
    }
}
