/*
 * Gson model for the reply to deleting an alternate number; each property is bound to the JSON key
 * named in its annotation, and data carries only an ApiError.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class DeleteAlternateNumberResponse(
    @SerializedName("status")
    val status: Int,

    @SerializedName("data")
    val `data`: Data,

    @SerializedName("message")
    val message: String,

    @SerializedName("recommendedUpdate")
    val recommendedUpdate: String,

    @SerializedName("forceUpdate")
    val forceUpdate: String
) {
    class Data(
        @SerializedName("error")
        val error: com.lorriro.smart.webservice.ApiError
    )
}
