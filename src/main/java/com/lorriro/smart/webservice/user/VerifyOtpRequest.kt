/*
 * Request body carrying an otp and a non-null type, with an optional email or mobile and country
 * code.
 */
package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName

/**
 * Only the contact fields default to null; otp and type must always be given.
 */
data class VerifyOtpRequest(
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("otp")
    val otp: String,
    @SerializedName("type")
    val type: Int
)
