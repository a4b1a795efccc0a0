package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName as b

/**
 * Only status is non-null; message and both update flags may be absent.
 */
data class DeactivateResponse(
    @b("status")val status: Int,
    @b("message")val message:  String?,
    @b("recommendedUpdate")val recommendedUpdate: Boolean?,
    @b("forceUpdate")val forceUpdate: Boolean?
    )
