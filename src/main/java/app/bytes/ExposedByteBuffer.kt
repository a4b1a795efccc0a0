package app.bytes

import java.io.ByteArrayOutputStream

/**
 * The buf array may be longer than size(). Only the first size() bytes hold written data.
 */
class ExposedByteBuffer : ByteArrayOutputStream(8193) {
    // get direct access to the underlying buffer
    fun getBuffer(): ByteArray { return buf }
}
