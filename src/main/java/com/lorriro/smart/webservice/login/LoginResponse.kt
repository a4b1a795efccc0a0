package com.lorriro.smart.webservice.login

import com.lorriro.smart.webservice.Error
import com.google.gson.annotations.SerializedName as b

/**
 * Both data and its tokens are nullable, so a status alone does not ensure tokens exist.
 */
data class LoginResponse(
    @b("status")val status: Int,
    @b("data")val data: Data?,
    @b("message")val message:  String?,
    @b("recommendedUpdate")val recommendedUpdate: String?,
    @b("forceUpdate")val forceUpdate: String?
){
    class Data(
        @b("accessToken")val accessToken: String?,
        @b("refreshToken")val refreshToken: String?,
        @b("error")val error: Error? = null,
    )
}
