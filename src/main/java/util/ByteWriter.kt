package util

import mesh.MeshController
import mesh.MeshManager

/** (Kept beside the mesh layer it writes through.) Block writes to one fan over the mesh: a model message with opcode 115 carrying the bytes. */
object ByteWriter {
    fun write(deviceId: Int, data: ByteArray) {
        val controller = MeshController.instance
        val frame = controller.createFrame(8 + data.size, MeshController.OP_BLOCK_DATA, controller.sourceId, deviceId)
        System.arraycopy(data, 0, frame.data, 8, data.size)
        // The fan answers with its block data (handler message 215), or 201 after the timeout.
        frame.expectedMessage = 215
        MeshManager.queue.put(frame)
    }
}
