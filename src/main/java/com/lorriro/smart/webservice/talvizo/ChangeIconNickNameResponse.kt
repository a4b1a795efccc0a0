/*
 * Gson-mapped reply to an icon and nickname change, with status code, message and app update
 * flags.
 */
package com.lorriro.smart.webservice.talvizo

import com.google.gson.annotations.SerializedName

data class ChangeIconNickNameResponse(
    @SerializedName("status")
    var status : Int? = null,

    @SerializedName("data")
    var data: Data? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("recommendedUpdate")
    var recommendedUpdate: Boolean? = null,

    @SerializedName("forceUpdate")
    var forceUpdate: Boolean? = null
)
