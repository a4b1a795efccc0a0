package com.lorriro.smart.webservice.user

import com.lorriro.smart.webservice.Error
import com.google.gson.annotations.SerializedName as b

/**
 * Every field is non-null, and both update flags are Strings.
 */
data class VerifyResponse(
    @b("status")
    val status: Int,
    @b("data")
    val data: Data,
    @b("message")
    val message: String,
    @b("recommendedUpdate")
    val recommendedUpdate: String,
    @b("forceUpdate")
    val forceUpdate: String
) {
    /**
     * Data holds only an error.
     */
    class Data(
        @b("error")
        val error: Error
    )
}
