/*
 * Gson model of a device info reply: a top-level status code and message, with device details
 * nested under data.
 */
package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName

data class InfoResponse(
    @field:SerializedName("data") val data: InfoResponse.Data,
    /**
     * Message returned by service.
     */
    @field:SerializedName("message") val message: String,
    /**
     * Status code of the response.
     */
    @field:SerializedName("status") val status: Int) {

    /**
     * Only status is declared nullable; Gson ignores Kotlin nullability, so a missing key still
     * yields null.
     */
    inner class Data(
        @field:SerializedName("model") val model: String,
        @field:SerializedName("srno") val srno: String,
        @field:SerializedName("status") val status: String?,
        @field:SerializedName("time") val time: String,
        @field:SerializedName("type") val type: String) { }
}
