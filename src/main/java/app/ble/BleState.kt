package app.ble

import androidx.activity.i
import app.info.InfoItemAdder
import app.status.StatusCodes

data class BleState(
    val connectionStatus: Int,
    val data: Any? = null,
    val writeStatus: Int = 3
) {
    // Status codes are hashed and printed through their shared helpers
    override fun hashCode(): Int {
        // Hashes the same three properties the generated equals compares, so equal states always
        // hash alike.
        var result = StatusCodes.hashOf(connectionStatus)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + StatusCodes.hashOf(writeStatus)
        return result
    }

    override fun toString(): String {
        return "BleState(connectionStatus=" + InfoItemAdder.connectionStatusName(connectionStatus) +
            ", data=" + data + ", writeStatus=" + i.v(writeStatus) + ")"
    }
}
