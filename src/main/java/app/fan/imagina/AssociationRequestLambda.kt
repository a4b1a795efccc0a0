/*
 * Stores the tapped device's hash as the paired id and reports that association has started. If
 * the mesh service is bound, it checks the hash, claims the single association slot and sends an
 * association frame. When the helper is null, only the paired id is updated.
 */
package app.fan.imagina

import app.devices.FanItem
import app.ui.state.DeviceEvent
import mesh.CoroutineStateException
import mesh.MeshCommands
import mesh.MeshFrame

// Remembers the device hash and sends an association request through the mesh service.
class AssociationRequestLambda(private val dashboardFragment: ImaginaFanListFragment) : Function1<FanItem, Unit> {
    override fun invoke(deviceItem: FanItem) {
        val viewModel = dashboardFragment.viewModel
        val deviceID = deviceItem.hashId
        viewModel.pairedDeviceId = deviceID
        val helper = viewModel.meshHelper
        if (helper != null) {
            helper.setState(DeviceEvent.AssociationStarted)
            val meshService = helper.service
            if (meshService != null) {
                // A hash with the sign bit set, such as 0x80000001, is rejected, while 0x7FFFFFFF
                // passes.
                if ((deviceID and Int.MIN_VALUE) != 0) {
                    throw IllegalArgumentException("Invalid UUID hash - should only be 31-bits.")
                }
                // getAndSet sets the flag and returns its previous value in one step, so a second
                // call made while it is still true throws before any frame is built.
                if (meshService.associationInProgress.getAndSet(true)) {
                    throw CoroutineStateException("Association already in progress. Parallel association disabled", 0)
                }
                val frame = MeshFrame(3, 15)
                val bytes = frame.data
                bytes[0] = 2
                frame.writeInt(deviceID, 1, 4)
                bytes[5] = 0
                frame.writeBytes(0, 6, 8, true, MeshCommands.filler)
                bytes[14] = 0
                MeshCommands.send(frame, null, 102)
            }
        }
    }
}
