package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName as b

data class InfoResponse(
    @field:b("data") val data: InfoResponse.Data,
    /**
     * Message returned by service.
     */
    @field:b("message") val message: String,
    /**
     * Status code of the response.
     */
    @field:b("status") val status: Int) {

    /**
     * Only status is nullable here, and it is a String, unlike the outer Int status.
     */
    inner class Data(
        @field:b("model") val model: String,
        @field:b("srno") val srno: String,
        @field:b("status") val status: String?,
        @field:b("time") val time: String,
        @field:b("type") val type: String) { }
}
