/*
 * Login request body for Gson; every field defaults to null, so callers fill only what their login
 * mode needs, and Gson omits null fields by default.
 */
package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") var email:  String? = null,
    @SerializedName("loginType") var loginType:Int? = null,
    @SerializedName("countryCode") var countryCode:  String? = null,
    @SerializedName("mobile") val mobile:  String? = null,
    @SerializedName("otp") val otp:  String? = null,
    @SerializedName("fcmToken") val fcmToken:  String? = null,
    @SerializedName("password")val password :String? = null,

    )
