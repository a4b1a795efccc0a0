/*
 * Maps a JSON reply holding a numeric status, a message and two app-update flags.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class DeleteAddressResponse(
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("status") val status: Int
)
