/*
 * Gson model of the delete-shared-user reply, shaped like the connect reply: a status code, a
 * message, forceUpdate and recommendedUpdate flags, and data holding an ApiError.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName
import com.lorriro.smart.webservice.ApiError

data class DeleteSharedUserResponse(
    @SerializedName("data")
    val data: DeleteSharedUserResponseData,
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
     * Maps only the error key, so Gson ignores any other fields under data.
     */
    inner class DeleteSharedUserResponseData(
        @SerializedName("error")
        val error: ApiError
    )
}
