package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName as b

/**
 * data and message may both be null; check them before reading key or iv.
 */
data class KeyIvResponse(
    @field:b("status") val status: Int,
    @field:b("data") val data: KeyIvResponse.Data?,
    @field:b("message") val message: String?) {

    inner class Data(
        @field:b("srno") val srNo: String?,
        @field:b("key") val key: String?,
        @field:b("iv") val iv: String?) { }
}
