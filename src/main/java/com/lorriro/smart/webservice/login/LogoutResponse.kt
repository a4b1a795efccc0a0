package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * Same shape as DeactivateResponse: only status is non-null.
 */
data class LogoutResponse(
    @b("status")val status: Int,
    @b("message")val message:  String?,
    @b("recommendedUpdate")val recommendedUpdate: Boolean?,
    @b("forceUpdate")val forceUpdate: Boolean?
    )
