package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

/**
 * Only status is non-null; message and both update flags may be null and need checking before use.
 */
data class UpdateProfileResponse(
    @b("status")
    val status: Int,
    @b("message")
    val message: String?,
    @b("recommendedUpdate")
    val recommendedUpdate: Boolean?,
    @b("forceUpdate")
    val forceUpdate: Boolean?
)
