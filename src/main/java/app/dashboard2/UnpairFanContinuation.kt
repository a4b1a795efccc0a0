/*
 * Unpairs the stored fan: posts UnpairingStarted, deletes its database record and, if a mesh
 * helper exists, removes it from the mesh service and queues a config reset frame. It then waits
 * two seconds, flags a mandatory group refresh in the data store and posts UnpairingCompleted,
 * even when no device was stored.
 */
package app.dashboard2

import androidx.datastore.preferences.core.edit
import app.logging.Logger2
import app.ui.state.DeviceEvent
import com.csr.mesh.MeshService
import kotlinx.coroutines.delay
import mesh.MeshController
import mesh.MeshManager
import repository.local.SetGroupsMandatoryRefresh

suspend fun unpairFanContinuation(viewModel: ImaginaDashboardViewModel) {
    viewModel.postCommunicationState(DeviceEvent.UnpairingStarted)
    val storedDevice = viewModel.getStoredDevice()

    if (storedDevice != null) {
        viewModel
            .deviceRepository
            .deviceDao
            .deleteDevice(
                deviceId = storedDevice.deviceId
            )

        val communicationHelper = viewModel.meshHelper
        if (communicationHelper != null) {
            val deviceId = storedDevice.deviceId
            Logger2.log("ImaginaCommunicationHelper", "unpairFan deviceId: $deviceId")
            MeshService.removeDevice(deviceId)
            val controller = MeshController.instance
            val message = controller.createFrame(8, MeshController.OP_CONFIG_RESET, controller.sourceId, deviceId)
            try {
                MeshManager.queue.put(message)
            } catch (e: InterruptedException) {
                // interrupted while queuing; the message is dropped
            }
            // Commands still pending on the helper are dropped once the reset is queued.
            communicationHelper.pendingCommands.clear()
        }
    }
    delay(2000)
    viewModel.dataStoreRepository.dataStore.edit {
        SetGroupsMandatoryRefresh(it, true)()
    }
    viewModel.postCommunicationState(DeviceEvent.UnpairingCompleted)

}
