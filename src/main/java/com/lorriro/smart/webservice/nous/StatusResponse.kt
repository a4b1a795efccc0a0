package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName as b

data class StatusResponse(
    @field:b("status") val status: Int,
    @field:b("data") val data: Data?,
    @field:b("message") val message: String?) {

    /**
     * Both data and its deviceStatus may be null.
     */
    inner class Data(
        @field:b("deviceStatus") val deviceStatus: String?) { }
}
