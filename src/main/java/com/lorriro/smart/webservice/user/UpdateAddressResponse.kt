package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * All four properties are non-null here, unlike UpdateProfileResponse, where only status is.
 */
data class UpdateAddressResponse(
    @b("forceUpdate")           val forceUpdate: Boolean,
    @b("message")               val message: String,
    @b("recommendedUpdate")     val recommendedUpdate: Boolean,
    @b("status")                val status: Int
)
