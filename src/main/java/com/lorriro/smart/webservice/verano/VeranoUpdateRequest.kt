/*
 * Body posted to update the settings; every field is a non-null String, so a caller must supply
 * all nine, including userAssetsId as text even though the GET path takes an Int.
 */
package com.lorriro.smart.webservice.verano

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VeranoUpdateRequest(
    @SerializedName("energyReset") val energyReset: String,
    @SerializedName("flagStatus") val flagStatus: String,
    @SerializedName("scheduleSetting") val scheduleSetting: String,
    @SerializedName("ssidName") val ssidName: String,
    @SerializedName("ssidPassword") val ssidPassword: String,
    @SerializedName("temperatureSetting") val temperatureSetting: String,
    @SerializedName("weeklySetting") val weeklySetting: String,
    @SerializedName("connectionMode") val connectionMode:String ,
    @SerializedName("userAssetsId") val userAssetsId: String
): Serializable
