/*
 * Request body holding an email or a mobile number with its country code, and a type.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * Type has no default, so every caller must pass it, even as null.
 */
data class VerificationOtpRequest(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("type")
    val type: Int?,
)
