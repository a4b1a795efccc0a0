/*
 * Maps a JSON reply envelope through Gson: a numeric status, message text, forceUpdate and
 * recommendedUpdate flags, and the payload in data.
 */
package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName

data class ScanResponse(
        @SerializedName("data")
        val data: Data,
        @SerializedName("forceUpdate")
        val forceUpdate: Boolean,
        @SerializedName("message")
        val message: String,
        @SerializedName("recommendedUpdate")
        val recommendedUpdate: Boolean,
        @SerializedName("status")
        val status: Int
)
