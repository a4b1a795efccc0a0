/*
 * Gson-mapped login reply, also returned by sign-up and social login; its update flags arrive as
 * strings and data may be absent.
 */
package com.lorriro.smart.webservice.login

import com.lorriro.smart.webservice.ApiError
import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status")val status: Int,
    @SerializedName("data")val data: Data?,
    @SerializedName("message")val message:  String?,
    @SerializedName("recommendedUpdate")val recommendedUpdate: String?,
    @SerializedName("forceUpdate")val forceUpdate: String?
){
    /**
     * Carries the token pair and an optional ApiError that defaults to null.
     */
    class Data(
        @SerializedName("accessToken")val accessToken: String?,
        @SerializedName("refreshToken")val refreshToken: String?,
        @SerializedName("error")val error: ApiError? = null,
    )
}
