package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName as b

data class SubscribeResponse(
    @field:b("status") val status: Int,
    @field:b("data") val data: SubscribeResponse.Data?,
    @field:b("message") val message: String?) {

    /**
     * Every field is nullable, and date and time arrive as unparsed Strings.
     */
    inner class Data(
        @field:b("srno") val srNo: String?,
        @field:b("category") val category: String?,
        @field:b("type") val type: String?,
        @field:b("model") val model: String?,
        @field:b("date") val date: String?,
        @field:b("time") val time: String?,
        @field:b("payload") val payload: String?) { }
}
