/*
 * Models the reply to a product configuration call: a status code, a message and two update flags,
 * plus a data object that carries only an ApiError.
 */
package com.lorriro.smart.webservice.configure

import com.lorriro.smart.webservice.ApiError
import com.google.gson.annotations.SerializedName

data class ConfigureProductResponse(
        @field:SerializedName("data")
        val `data`: ConfigureProductResponseData,
        @field:SerializedName("forceUpdate")
        val forceUpdate: Boolean,
        @field:SerializedName("message")
        val message: String,
        @field:SerializedName("recommendedUpdate")
        val recommendedUpdate: Boolean,
        @field:SerializedName("status")
        val status: Int
) {
    /**
     * Declared inner, so each instance holds a reference to its enclosing
     * ConfigureProductResponse.
     */
    inner class ConfigureProductResponseData (
           @field:SerializedName("error")
            val error: ApiError,
    )
}
