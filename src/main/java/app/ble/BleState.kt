/*
 * Holds a connection status, optional data and a write status that defaults to 3. hashCode
 * combines the three fields in declaration order, and a null data counts as 0.
 */
package app.ble


data class BleState(
    val connectionStatus: Int,
    val data: Any? = null,
    val writeStatus: Int = 3
) {
    // Status codes are hashed and printed through their shared helpers
    override fun hashCode(): Int {
        var result = connectionStatus
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + writeStatus
        return result
    }

    override fun toString(): String {
        return "BleState(connectionStatus=" + connectionStatus +
            ", data=" + data + ", writeStatus=" + writeStatus + ")"
    }
}
