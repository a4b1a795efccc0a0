/*
 * Gson maps the access-token response's JSON onto these fields; the new token itself sits in the
 * nested data object.
 */
package com.lorriro.smart.webservice.session

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse(
    @SerializedName("data")
    val data: AccessTokenResponseData,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @SerializedName("status")
    val status: Int,
)
