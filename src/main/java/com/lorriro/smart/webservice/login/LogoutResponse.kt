/*
 * Gson-mapped logout reply with a numeric status, optional message and optional Boolean update
 * flags.
 */
package com.lorriro.smart.webservice.login

import com.google.gson.annotations.SerializedName

data class LogoutResponse(
    @SerializedName("status")val status: Int,
    @SerializedName("message")val message:  String?,
    @SerializedName("recommendedUpdate")val recommendedUpdate: Boolean?,
    @SerializedName("forceUpdate")val forceUpdate: Boolean?
    )
