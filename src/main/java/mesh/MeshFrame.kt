package mesh

/**
 * One mesh message. [type] is its layer: 3 for the association layer (discovery, association,
 * attention, built by the fan screens), 0 for a model message from MeshController.createFrame
 * (sequence at bytes 0..2, source id at 3..4, destination id at 5..6, opcode at 7, payload from 8).
 * Multi-byte fields are little-endian unless a call says otherwise.
 */
class MeshFrame(@JvmField val type: Int, size: Int) {
    @JvmField val data = ByteArray(size)

    /** The handler message that answers this frame; 0 when none is awaited. */
    @JvmField var expectedMessage = 0

    fun writeInt(value: Int, offset: Int, length: Int) = writeValue(value, offset, length)

    fun writeValue(value: Int, offset: Int, length: Int) {
        for (i in 0 until length) data[offset + i] = (value ushr (8 * i)).toByte()
    }

    /** Copies [length] bytes of [source] from [sourceOffset] to [offset], in reverse order when [reverse]. */
    fun writeBytes(sourceOffset: Int, offset: Int, length: Int, reverse: Boolean, source: ByteArray) {
        for (i in 0 until length) {
            data[offset + i] = if (reverse) source[sourceOffset + length - 1 - i] else source[sourceOffset + i]
        }
    }

    fun readUnsigned(offset: Int, length: Int, littleEndian: Boolean): Int = readUnsigned(data, offset, length, littleEndian)

    fun readBytes(offset: Int, length: Int, reverse: Boolean): ByteArray {
        val bytes = data.copyOfRange(offset, offset + length)
        if (reverse) bytes.reverse()
        return bytes
    }

    /** A signed 16-bit little-endian value. */
    fun readShort(offset: Int): Int = ((data[offset + 1].toInt() shl 8) or (data[offset].toInt() and 0xFF)).toShort().toInt()

    companion object {
        @JvmStatic
        fun readUnsigned(bytes: ByteArray, offset: Int, length: Int, littleEndian: Boolean): Int {
            var value = 0
            for (i in 0 until length) {
                val b = bytes[offset + if (littleEndian) length - 1 - i else i].toInt() and 0xFF
                value = (value shl 8) or b
            }
            return value
        }

        /** Writes the low [length] bytes of [value] into [bytes] at [offset], low byte first. */
        @JvmStatic
        fun writeUnsigned(value: Long, bytes: ByteArray, offset: Int, length: Int) {
            for (i in 0 until length) bytes[offset + i] = (value ushr (8 * i)).toByte()
        }

        /** Reads [length] bytes (up to 8) at [offset] as an unsigned number. */
        @JvmStatic
        fun readLong(bytes: ByteArray, offset: Int, length: Int, littleEndian: Boolean): Long {
            var value = 0L
            for (i in 0 until length) {
                val b = bytes[offset + if (littleEndian) length - 1 - i else i].toLong() and 0xFF
                value = (value shl 8) or b
            }
            return value
        }

        /** Reverses [bytes] in place (keys and signatures go on the air low byte first); null is left alone. */
        @JvmStatic
        fun reverse(bytes: ByteArray?) {
            bytes?.reverse()
        }
    }
}
