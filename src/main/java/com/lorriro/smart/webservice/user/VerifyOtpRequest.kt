package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * otp and type are required; the contact fields default to null.
 */
data class VerifyOtpRequest(
    @b("countryCode")
    val countryCode: String? = null,
    @b("mobile")
    val mobile: String? = null,
    @b("email")
    val email: String? = null,
    @b("otp")
    val otp: String,
    @b("type")
    val type: Int
)
