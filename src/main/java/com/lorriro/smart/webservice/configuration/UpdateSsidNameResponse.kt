package com.lorriro.smart.webservice.configuration

import com.google.gson.annotations.SerializedName as b

class UpdateSsidNameResponse  (
    @field:b("status")
    val status: Int,
    @field:b("data")
    val data: Data,
    @field:b("message")
    val message: String,
    @field:b("forceUpdate")
    val forceUpdate: Boolean,
    @field:b("recommendedUpdate")
    val recommendedUpdate: Boolean
) {
    /**
     * Data declares no properties, so nothing in it is readable here.
     */
    inner class Data
}
