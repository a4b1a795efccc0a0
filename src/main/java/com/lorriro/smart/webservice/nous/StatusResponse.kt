/*
 * Reply to a publish call: an integer status, an optional message, and an optional data block
 * holding only a deviceStatus string.
 */
package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("data") val data: Data?,
    @field:SerializedName("message") val message: String?) {

    inner class Data(
        @field:SerializedName("deviceStatus") val deviceStatus: String?) { }
}
