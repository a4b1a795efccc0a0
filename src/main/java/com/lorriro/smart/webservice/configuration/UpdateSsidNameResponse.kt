package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped response to the SSID name update, with the standard status, message and update-flag
 * fields.
 */
class UpdateSsidNameResponse  (
    @field:SerializedName("status")
    val status: Int,
    @field:SerializedName("data")
    val data: Data,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @field:SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean
) {
    /**
     * Declares no fields, so any content in the data object is discarded on parsing.
     */
    inner class Data
}
