package mesh

import android.os.Bundle
import android.os.Handler
import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Frames that arrive from the bridge, turned into the handler messages the mesh service hands on:
 * association layer (type 3) byte 0: 1 device discovered (UUID hash at 1..4), 3 association
 * progress (percent at 1), 4 associated (device id at 1..2); model frames: opcode 115 block data
 * (payload from 8) as 215, anything else as 215 too when it carries a payload.
 */
object MeshDataEvents {
    class Listeners {
        private val callbacks = CopyOnWriteArrayList<Handler.Callback>()
        fun register(callback: Handler.Callback) {
            callbacks.addIfAbsent(callback)
        }
        fun post(what: Int, data: Bundle) {
            MeshWorkerThreads.instance.replyArrived(what)
            for (callback in callbacks) {
                val message = Message.obtain(null, what)
                message.data = data
                callback.handleMessage(message)
            }
        }
    }

    @JvmField val listeners = Listeners()

    fun dispatch(frame: MeshFrame) {
        val data = Bundle()
        if (frame.type == 3) {
            when (frame.data[0].toInt()) {
                1 -> {
                    data.putInt("UUIDHASH31", frame.readUnsigned(1, 4, true) and Int.MAX_VALUE)
                    listeners.post(101, data)
                }
                3 -> {
                    data.putInt("PROGRESSINFO", frame.data[1].toInt() and 0xFF)
                    listeners.post(217, data)
                }
                4 -> {
                    data.putInt("DEVICEID", frame.readUnsigned(1, 2, true))
                    listeners.post(102, data)
                }
            }
            return
        }
        if (frame.data.size <= 8) return
        data.putInt("DEVICEID", frame.readUnsigned(3, 2, true))
        data.putByteArray("DATA", frame.readBytes(8, frame.data.size - 8, false))
        listeners.post(215, data)
    }
}
