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
}
