package app.fan.imagina

import app.devices.FanItem
import app.logging.Logger2
import mesh.MeshFrame
import mesh.MeshManager

// Builds the attention frame for the device and queues it for sending.
class ActivateAttentionModeLambda(private val dashboardFragment: ImaginaFanListFragment) : Function1<FanItem, Unit> {
    override fun invoke(deviceItem: FanItem) {
        val viewModel = dashboardFragment.viewModel
        Logger2.debug("ImaginaDashboardViewModel", "activateAttentionMode")
        val helper = viewModel.meshHelper
        if (helper != null) {
            Logger2.debug("ImaginaCommunicationHelper", "activateAttentionMode")
            // The mesh service must be bound at this point.
            helper.service!!
            val deviceID = deviceItem.hashId
            // The hash must fit in 31 bits. For example, 0x80000000 has the top bit set and is
            // rejected.
            if ((deviceID and Int.MIN_VALUE) != 0) {
                throw IllegalArgumentException("Invalid UUID hash - should only be 31-bits.")
            }
            val frame = MeshFrame(3, 9)
            val bytes = frame.data
            bytes[0] = 15
            frame.writeInt(deviceID, 1, 4)
            bytes[5] = 1
            // The value 5000 is written in two bytes (offsets 6 and 7), which holds values below
            // 65536.
            frame.writeInt(5000, 6, 2)
            bytes[8] = 0
            try {
                // If the queue is null, the frame is silently not sent. The put call may block
                // while the queue is full.
                MeshManager.queue?.put(frame)
            } catch (e: InterruptedException) {
                // The frame is dropped when the wait is interrupted.
            }
        }
    }
}
