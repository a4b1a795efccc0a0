/*
 * Reply to a device subscribe call: an integer status, an optional message, and an optional data
 * block describing the device.
 */
package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName

data class SubscribeResponse(
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("data") val data: SubscribeResponse.Data?,
    @field:SerializedName("message") val message: String?) {

    /**
     * All seven fields are nullable strings, including date, time and payload; nothing is parsed
     * on deserialization.
     */
    inner class Data(
        @field:SerializedName("srno") val srNo: String?,
        @field:SerializedName("category") val category: String?,
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("model") val model: String?,
        @field:SerializedName("date") val date: String?,
        @field:SerializedName("time") val time: String?,
        @field:SerializedName("payload") val payload: String?) { }
}
