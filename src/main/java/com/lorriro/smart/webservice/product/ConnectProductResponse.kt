/*
 * Gson model of the connect reply: a status code, a message, two update flags, and a nested data
 * object that carries an ApiError.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName
import com.lorriro.smart.webservice.ApiError

data class ConnectProductResponse(
    @SerializedName("data")
    val data: ConnectProductResponseData,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("status")
    val status: Int
) {
    /**
     * Declares only the error key, so Gson skips any other keys under data.
     */
    inner class ConnectProductResponseData(
        @SerializedName("error")
        val error: ApiError
    )
}
