package mesh

/** Association-layer requests. */
object MeshCommands {
    /** The 8-byte authorisation code sent with an association request: none (zeros). */
    @JvmField val filler = ByteArray(8)

    /** Queues [frame]; [expectedMessage] is the handler message that answers it (201 if none comes). */
    fun send(frame: MeshFrame, data: android.os.Bundle?, expectedMessage: Int) {
        frame.expectedMessage = expectedMessage
        MeshManager.queue.put(frame)
    }

    /** Asks a fan for its light state (answer: 208 with LEVEL, RED, GREEN, BLUE). */
    fun getLightState(deviceId: Int) = sendModel(deviceId, MeshController.OP_LIGHT_GET, ByteArray(0), 208)

    /** Asks a fan for its firmware version (answer: 207 with FWVERMAJ, FWVERMIN). */
    fun getFirmwareVersion(deviceId: Int) = sendModel(deviceId, MeshController.OP_FIRMWARE_GET, ByteArray(0), 207)

    /** Puts model [modelNo] of a fan in group [groupId], 0 taking it out (answer: 205 with DEVICEID, GROUPID). */
    fun setModelGroup(deviceId: Int, modelNo: Int, groupId: Int) {
        val payload = byteArrayOf(modelNo.toByte(), 0, groupId.toByte(), (groupId shr 8).toByte())
        sendModel(deviceId, MeshController.OP_GROUP_SET, payload, 205)
    }

    private fun sendModel(deviceId: Int, opcode: Byte, payload: ByteArray, expectedMessage: Int) {
        val controller = MeshController.instance
        val frame = controller.createFrame(8 + payload.size, opcode, controller.sourceId, deviceId)
        System.arraycopy(payload, 0, frame.data, 8, payload.size)
        send(frame, null, expectedMessage)
    }
}
