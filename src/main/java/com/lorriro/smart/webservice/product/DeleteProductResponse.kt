/*
 * Gson model of the delete-product reply: a status code, a message, and a data object wrapping an
 * ApiError, with no update flags.
 */
package com.lorriro.smart.webservice.product

import com.google.gson.annotations.SerializedName
import com.lorriro.smart.webservice.ApiError

data class DeleteProductResponse(
    @SerializedName("data")
    val data: DeleteProductResponseData,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
) {
    /**
     * Only the nested error key is mapped.
     */
    inner class DeleteProductResponseData(
        @SerializedName("error")
        val error: ApiError
    )
}
