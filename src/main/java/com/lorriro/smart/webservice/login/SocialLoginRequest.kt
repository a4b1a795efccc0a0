package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * Both fields default to null, so either may be left out.
 */
data class SocialLoginRequest(@field:b("fcmToken") val fcmToken: String? = null,
                              @field:b("token") val token: String? = null)
