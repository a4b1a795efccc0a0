/*
 * Top-level body of the GET settings reply, with the settings nested under data and status details
 * alongside.
 */
package com.lorriro.smart.webservice.verano

import com.google.gson.annotations.SerializedName

data class VeranoSettingsResponse(
    @SerializedName("data")
    val responseData: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("status")
    val status: Int
)
