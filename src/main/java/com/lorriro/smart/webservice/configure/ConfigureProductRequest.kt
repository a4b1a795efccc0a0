package com.lorriro.smart.webservice.configure

import com.google.gson.annotations.SerializedName as b

/**
 * userAssetsId is the only argument without a default, so every caller must pass it; all other
 * fields may stay null.
 */
data class ConfigureProductRequest(
    @field:b("apName")
    val apName: String? = null,
    @field:b("isConfigured")
    val isConfigured: Boolean?=null,
    @field:b("latitude")
    val latitude: String? = null,
    @field:b("longitude")
    val longitude: String? = null,
    @field:b("macId")
    val macId: String?=null,
    @field:b("unit")
    val unit: String? = null,
    @field:b("userAssetsId")
    val userAssetsId: Int,
    @field:b("lastEnergySyncTime")
    val energySyncTime: String? = null,
    @field:b("isGeofenceOn")
    val isGeofenceOn: Boolean?=null,
    @field:b("geofenceRadius")
    val geofenceRadius: String? = null,
    @field:b("ssidName")
    val ssidName: String? = null,
)
