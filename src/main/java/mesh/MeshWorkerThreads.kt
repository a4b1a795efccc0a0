package mesh

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The two loops between the queue and the bridge. On the air a frame is its type byte, its data
 * and, once a network key is set, an 8-byte signature (MeshSecurity.signMessage with "NETKEY").
 */
class MeshWorkerThreads {
    @JvmField val running = AtomicBoolean(false)

    /** Expected reply message -> device id, for requests still waiting; see [replyArrived]. */
    private val awaiting = ConcurrentHashMap<Int, Int>()

    @JvmField val writerTask = Runnable {
        while (running.get()) {
            val frame = try { MeshManager.queue.take() } catch (e: InterruptedException) { break }
            if (frame.type == 0) {
                val token = MeshController.instance.sequence.incrementAndGet() and 0xFFFFFFL
                frame.writeValue(token.toInt(), 0, 3)
            }
            val body = byteArrayOf(frame.type.toByte()) + frame.data
            val signature = if (MeshSecurity.keys.containsKey("NETKEY")) MeshSecurity.signMessage(body, "NETKEY") else null
            BluetoothBridge.write(if (signature != null) body + signature else body)
            if (frame.expectedMessage != 0) {
                val deviceId = if (frame.type == 0) frame.readUnsigned(5, 2, true) else 0
                awaiting[frame.expectedMessage] = deviceId
                val expected = frame.expectedMessage
                BluetoothBridge.handler?.postDelayed({
                    awaiting.remove(expected)?.let { id ->
                        val data = Bundle()
                        data.putInt("EXPECTEDMESSAGE", expected)
                        data.putInt("DEVICEID", id)
                        MeshStatusEvents.dispatch(201, data)
                    }
                }, REPLY_TIMEOUT_MS)
            }
        }
    }

    @JvmField val readerTask = Runnable {
        while (running.get()) {
            val bytes = try { BluetoothBridge.received.take() } catch (e: InterruptedException) { break }
            if (bytes.size < 2) continue
            var body = bytes
            if (MeshSecurity.keys.containsKey("NETKEY")) {
                if (bytes.size < 10) continue
                body = bytes.copyOfRange(0, bytes.size - 8)
                val signature = bytes.copyOfRange(bytes.size - 8, bytes.size)
                // A frame signed with another network key is not for this mesh.
                if (!signature.contentEquals(MeshSecurity.signMessage(body, "NETKEY"))) continue
            }
            val frame = MeshFrame(body[0].toInt(), body.size - 1)
            System.arraycopy(body, 1, frame.data, 0, frame.data.size)
            MeshDataEvents.dispatch(frame)
        }
    }

    /** A reply ends the wait for it. */
    fun replyArrived(what: Int) {
        awaiting.remove(what)
    }

    companion object {
        const val REPLY_TIMEOUT_MS = 10_000L
        @JvmField val instance = MeshWorkerThreads()
    }
}
