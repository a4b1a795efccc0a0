package app.data

import java.io.Serializable

/**
 * powerStatus defaults to -1 and userAssetsId to 0 when omitted. The class is Serializable for
 * Java serialization.
 */
data class Geofence(
    val userAssetsId: Int=0,
    val powerStatus: Int=-1
) : Serializable
