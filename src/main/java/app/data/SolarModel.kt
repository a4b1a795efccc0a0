/*
 * Holds one solar model entry, which Gson fills from JSON keys that match the property names.
 */
package app.data

import com.google.gson.annotations.SerializedName

/**
 * Each property has an explicit key, so renaming a property keeps its JSON key.
 */
data class SolarModel (
    @SerializedName("capacityId")
    val capacityId: Int,

    @SerializedName("phase")
    val phase: Int,

    @SerializedName("from")
    val from: Float,

    @SerializedName("to")
    val to: Float,

    @SerializedName("model")
    val model: String,

    @SerializedName("modelCapacity")
    val modelCapacity: Int,

    @SerializedName("image")
    val image: String,

    @SerializedName("manual")
    val manual: String
)
