package com.lorriro.smart.webservice.scan

import com.google.gson.annotations.SerializedName as b

/**
 * Unlike ScanProduct, this is not Serializable.
 */
data class ScanResponse(
        @b("data")
        val data: Data,
        @b("forceUpdate")
        val forceUpdate: Boolean,
        @b("message")
        val message: String,
        @b("recommendedUpdate")
        val recommendedUpdate: Boolean,
        @b("status")
        val status: Int
)
