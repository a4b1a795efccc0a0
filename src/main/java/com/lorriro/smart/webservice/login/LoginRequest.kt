package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * All fields default to null; a caller sets only those its login kind needs.
 */
data class LoginRequest(
    @b("email") var email:  String? = null,
    @b("loginType") var loginType:Int? = null,
    @b("countryCode") var countryCode:  String? = null,
    @b("mobile") val mobile:  String? = null,
    @b("otp") val otp:  String? = null,
    @b("fcmToken") val fcmToken:  String? = null,
    @b("password")val password :String? = null,

    )
