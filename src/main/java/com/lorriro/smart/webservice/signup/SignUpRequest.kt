/*
 * Sign-up request body for Gson; every field is nullable with a null default, so callers fill in
 * only the fields they need.
 */
package com.lorriro.smart.webservice.signup

import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("countryCode")
    var countryCode: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("otp")
    val otp: String? = null,
    @SerializedName("fcmToken")
    val fcmToken: String? = null,
    @SerializedName("isoCode")
    val isoCode: String? = null,
    @SerializedName("countryId")
    val countryId: Int? = null
)
