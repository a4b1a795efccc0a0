package com.lorriro.smart.webservice.configure

import com.lorriro.smart.webservice.Error
import com.google.gson.annotations.SerializedName as b

data class ConfigureProductResponse(
        @field:b("data")
        val `data`: ConfigureProductResponseData,
        @field:b("forceUpdate")
        val forceUpdate: Boolean,
        @field:b("message")
        val message: String,
        @field:b("recommendedUpdate")
        val recommendedUpdate: Boolean,
        @field:b("status")
        val status: Int
) {
    /**
     * Inner class, so each instance is bound to an enclosing ConfigureProductResponse and is built
     * only through one.
     */
    inner class ConfigureProductResponseData (
           @field:b("error")
            val error: Error,
    )
}
