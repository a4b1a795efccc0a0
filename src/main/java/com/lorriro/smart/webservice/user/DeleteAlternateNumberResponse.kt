package com.lorriro.smart.webservice.user

import com.google.gson.annotations.SerializedName as b

data class DeleteAlternateNumberResponse(
    @b("status")
    val status: Int,

    @b("data")
    val `data`: Data,

    @b("message")
    val message: String,

    @b("recommendedUpdate")
    val recommendedUpdate: String,

    @b("forceUpdate")
    val forceUpdate: String
) {
    /**
     * The payload holds only an error object; no other result data is present.
     */
    class Data(
        @b("error")
        val error: com.lorriro.smart.webservice.Error
    )
}
