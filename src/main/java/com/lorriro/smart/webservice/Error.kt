package com.lorriro.smart.webservice

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are nullable, so a body missing either key still maps here.
 */
data class Error(
    @JsonKey(
        "status"
    )
    val status: Int?,
    @JsonKey(
        "message"
    )
    val message: String?
)
