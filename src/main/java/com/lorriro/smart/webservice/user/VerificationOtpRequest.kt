package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * type has no default, so callers must pass it, even as null.
 */
data class VerificationOtpRequest(
    @b("email")
    val email: String? = null,
    @b("mobile")
    val mobile: String? = null,
    @b("countryCode")
    val countryCode: String? = null,
    @b("type")
    val type: Int?,
)
