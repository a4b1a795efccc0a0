/*
 * JSON body carrying fcmToken and a login token; both are nullable and default to null.
 */
package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName

data class SocialLoginRequest(@field:SerializedName("fcmToken") val fcmToken: String? = null,
                              @field:SerializedName("token") val token: String? = null)
