/*
 * Holds the settings record decoded from the GET reply; every field is nullable, so a reply
 * missing any key still decodes.
 */
package com.lorriro.smart.webservice.verano

import com.google.gson.annotations.SerializedName

/**
 * energyReset, scheduleSetting, currentTemperature and weeklySetting are var, so callers can
 * change them in place; the rest are fixed after decoding.
 */
data class VeranoSettings(
    @SerializedName("connectionMode") val connectionMode:String? = null,
    @SerializedName("createdDate") val createdDate:String? = null,
    @SerializedName("deviceToken") val deviceToken:Int? = null,
    @SerializedName("energyReset") var energyReset:String? = null,
    @SerializedName("flagStatus")
    val flagStatus:String? = null,
    @SerializedName("modifiedDate") val modifiedDate:String? = null,
    @SerializedName("scheduleSetting") var scheduleSetting:String? = null,
    @SerializedName("syncStatus") val syncStatus:Boolean? = null,
    @SerializedName("currentTemperature") var currentTemperature:String? = null,
    @SerializedName("vcId") val vcId:Int? = null,
    @SerializedName("weeklySetting") var weeklySetting:String? = null
)
