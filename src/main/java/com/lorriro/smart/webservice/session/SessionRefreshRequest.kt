/*
 * Gson turns this into the refresh call's JSON body, holding one token field.
 */
package com.lorriro.smart.webservice.session

import com.google.gson.annotations.SerializedName

data class SessionRefreshRequest(
    @SerializedName("token")
    val token: String,
)
