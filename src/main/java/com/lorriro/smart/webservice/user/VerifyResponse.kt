/*
 * Response model read from the service's JSON: a status code, a message, two update flags kept as
 * strings, and a data object wrapping an ApiError.
 */
package com.lorriro.smart.webservice.user

import com.lorriro.smart.webservice.ApiError
import com.google.gson.annotations.SerializedName

data class VerifyResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: String,
    @SerializedName("forceUpdate")
    val forceUpdate: String
) {
    /**
     * Only the error key of the data object is mapped; Gson skips any other keys in it.
     */
    class Data(
        @SerializedName("error")
        val error: ApiError
    )
}
