/*
 * Describes the JSON body sent when configuring a product: Gson writes each property under its
 * @SerializedName key, so energySyncTime goes out as lastEnergySyncTime. Coordinates and geofence
 * radius are sent as strings, not numbers.
 */
package com.lorriro.smart.webservice.configure

import com.google.gson.annotations.SerializedName

/**
 * Only userAssetsId has no default, so every caller must supply it; every other property may stay
 * null.
 */
data class ConfigureProductRequest(
    @field:SerializedName("apName")
    val apName: String? = null,
    @field:SerializedName("isConfigured")
    val isConfigured: Boolean?=null,
    @field:SerializedName("latitude")
    val latitude: String? = null,
    @field:SerializedName("longitude")
    val longitude: String? = null,
    @field:SerializedName("macId")
    val macId: String?=null,
    @field:SerializedName("unit")
    val unit: String? = null,
    @field:SerializedName("userAssetsId")
    val userAssetsId: Int,
    @field:SerializedName("lastEnergySyncTime")
    val energySyncTime: String? = null,
    @field:SerializedName("isGeofenceOn")
    val isGeofenceOn: Boolean?=null,
    @field:SerializedName("geofenceRadius")
    val geofenceRadius: String? = null,
    @field:SerializedName("ssidName")
    val ssidName: String? = null,
)
