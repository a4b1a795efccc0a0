/*
 * JSON body for an OTP request; every field is nullable and defaults to null, so callers fill in
 * only the ones a request needs.
 */
package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName

data class OtpRequest(@field:SerializedName("type") var type: Int? = null,
                      @field:SerializedName("authType") var authType: Int? = null,
                      @field:SerializedName("countryCode") var countryCode: String? = null,
                      @field:SerializedName("mobile") val mobile: String? = null,
                      @field:SerializedName("email") val email: String? = null)
