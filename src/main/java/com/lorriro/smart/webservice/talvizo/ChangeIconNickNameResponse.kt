package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName as b

/**
 * All fields are nullable, so check each one, status included, before use.
 */
data class ChangeIconNickNameResponse(
    @b("status")
    var status : Int? = null,

    @b("data")
    var data: Data? = null,

    @b("message")
    var message: String? = null,

    @b("recommendedUpdate")
    var recommendedUpdate: Boolean? = null,

    @b("forceUpdate")
    var forceUpdate: Boolean? = null
)
