/*
 * Models the JSON reply to a support submission, which Gson fills key by key from @SerializedName,
 * with update flags, status and message at top level.
 */
package com.lorriro.smart.webservice.support

import com.google.gson.annotations.SerializedName

class CreateSupportResponse(
    @SerializedName("data") val `data`: Data,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("recommendedUpdate") val recommendedUpdate: Boolean,
    @SerializedName("status") val status: Int
) {
    /**
     * Error details nest under data, separate from the top-level status and message.
     */
    inner class Data(
            @SerializedName("error") val error: Error,
    ) {
        inner class Error(
            @SerializedName("status") val status: Int,
            @SerializedName("message") val message: String,
        )
    }
}
