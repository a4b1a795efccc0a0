/*
 * Holds the reply Gson parses after a profile update; unlike the address reply, only status is
 * non-null and the other fields are nullable.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

data class UpdateProfileResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: Boolean?,
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean?
)
