/*
 * Holds the reply Gson parses after an address update: a numeric status, a message and two update
 * flags, all declared non-null.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class UpdateAddressResponse(
    @SerializedName("forceUpdate")           val forceUpdate: Boolean,
    @SerializedName("message")               val message: String,
    @SerializedName("recommendedUpdate")     val recommendedUpdate: Boolean,
    @SerializedName("status")                val status: Int
)
