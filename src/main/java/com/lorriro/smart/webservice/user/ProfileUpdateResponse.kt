package com.lorriro.smart.webservice.user

import com.lorriro.smart.webservice.Error
import com.google.gson.annotations.SerializedName as b

data class ProfileUpdateResponse(
    @b("data")
    val `data`: Data,
    @b("forceUpdate")
    val forceUpdate: Boolean,
    @b("message")
    val message: String,
    @b("recommendedUpdate")
    val recommendedUpdate: Boolean,
    @b("status")
    val status: Int
){
    /**
     * Data is an inner class, so each instance belongs to an enclosing ProfileUpdateResponse.
     */
    inner class Data(
        @b("error")
        val error: Error
    )
}
