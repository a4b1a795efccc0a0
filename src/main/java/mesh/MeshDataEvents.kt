package mesh

import android.os.Bundle
import android.os.Handler
import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Frames that arrive from the bridge, turned into the handler messages the mesh service hands on:
 * association layer (type 3) byte 0: 1 device discovered (UUID hash at 1..4), 3 association
 * progress (percent at 1), 4 associated (device id at 1..2); model frames by opcode
 * (MeshController.OP_*): light state 208, firmware version 207, group status 205; the rest (block
 * data 215, streams, device info, sensor values) through the request machine.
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

    /**
     * The model layer's request machine (McpStateMachine: block data, data streams, device info,
     * sensor values), set up with the worker threads; its answers reach the listeners.
     */
    @JvmField var requests: ResponseHandler? = null

    fun dispatch(frame: MeshFrame) {
        val data = Bundle()
        if (frame.type == 3) {
            when (frame.data.getOrNull(0)?.toInt()) {
                1 -> if (frame.data.size >= 5) {
                    data.putInt("UUIDHASH31", frame.readUnsigned(1, 4, true) and Int.MAX_VALUE)
                    listeners.post(101, data)
                }
                3 -> if (frame.data.size >= 2) {
                    data.putInt("PROGRESSINFO", frame.data[1].toInt() and 0xFF)
                    listeners.post(217, data)
                }
                4 -> if (frame.data.size >= 3) {
                    data.putInt("DEVICEID", frame.readUnsigned(1, 2, true))
                    listeners.post(102, data)
                }
            }
            return
        }
        if (frame.data.size <= 8) return
        data.putInt("DEVICEID", frame.readUnsigned(3, 2, true))
        val payload = frame.readBytes(8, frame.data.size - 8, false)
        when (frame.data[7]) {
            MeshController.OP_LIGHT_STATE -> if (payload.size >= 4) {
                data.putByte("LEVEL", payload[0])
                data.putByte("RED", payload[1])
                data.putByte("GREEN", payload[2])
                data.putByte("BLUE", payload[3])
                listeners.post(208, data)
            }
            MeshController.OP_FIRMWARE_VERSION -> if (payload.size >= 2) {
                data.putInt("FWVERMAJ", payload[0].toInt() and 0xFF)
                data.putInt("FWVERMIN", payload[1].toInt() and 0xFF)
                listeners.post(207, data)
            }
            MeshController.OP_GROUP_STATUS -> if (payload.size >= 4) {
                data.putInt("MODELNO", payload[0].toInt() and 0xFF)
                data.putInt("GROUPID", MeshFrame.readUnsigned(payload, 2, 2, true))
                listeners.post(205, data)
            }
            else -> requests?.handle(frame, data)
        }
    }
}
