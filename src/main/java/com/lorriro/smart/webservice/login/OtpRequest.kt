package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * type and authType are mutable for setting after construction; every field defaults to null.
 */
data class OtpRequest(@field:b("type") var type: Int? = null,
                      @field:b("authType") var authType: Int? = null,
                      @field:b("countryCode") var countryCode: String? = null,
                      @field:b("mobile") val mobile: String? = null,
                      @field:b("email") val email: String? = null)
