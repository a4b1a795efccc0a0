package mesh

import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

/** Addresses and numbers the model messages this phone sends into the mesh. */
class MeshController {
    /** Stamped into bytes 0..2 of each model message as it goes out. */
    @JvmField val sequence = AtomicLong(0)

    /** This phone's id in the mesh: the top bit set keeps it apart from the ids fans get on association. */
    val sourceId: Int = 0x8000 or Random.nextInt(0x7FFF)

    fun createFrame(size: Int, opcode: Byte, sourceId: Int, destinationId: Int): MeshFrame {
        val frame = MeshFrame(0, size)
        frame.writeValue(sourceId, 3, 2)
        frame.writeValue(destinationId, 5, 2)
        frame.data[7] = opcode
        return frame
    }

    companion object {
        @JvmField val instance = MeshController()

        /** Model opcodes (byte 7): the requests this app sends and the answers the fans give. */
        const val OP_CONFIG_RESET: Byte = 4
        const val OP_LIGHT_GET: Byte = 0x20
        const val OP_LIGHT_STATE: Byte = 0x21
        const val OP_FIRMWARE_GET: Byte = 0x22
        const val OP_FIRMWARE_VERSION: Byte = 0x23
        const val OP_GROUP_SET: Byte = 0x24
        const val OP_GROUP_STATUS: Byte = 0x25
        const val OP_BLOCK_DATA: Byte = 115

        /** Prefix of the bytes signed with the network key. */
        @JvmField val NET_PREFIX = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0x01)
    }
}
