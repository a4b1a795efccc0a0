/*
 * Gson model of a reply that carries srno, key and iv under data.
 */
package com.lorriro.smart.webservice.nous

import com.google.gson.annotations.SerializedName

/**
 * data, message and each Data field are nullable and need null checks.
 */
data class KeyIvResponse(
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("data") val data: KeyIvResponse.Data?,
    @field:SerializedName("message") val message: String?) {

    inner class Data(
        @field:SerializedName("srno") val srNo: String?,
        @field:SerializedName("key") val key: String?,
        @field:SerializedName("iv") val iv: String?) { }
}
