package app.data

import java.io.Serializable

/**
 * powerStatus defaults to -1 and userAssetsId to 0 when omitted. The class is Serializable for
 * Java serialization.
 */
data class Geofence(
    val userAssetsId: Int=0,
    val powerStatus: Int=-1
) : Serializable {
    companion object {
        /** The status stored once the device was switched on (entered) or off (exited). */
        const val POWER_STATUS_ON = 1
        const val POWER_STATUS_OFF = 0
    }
}
