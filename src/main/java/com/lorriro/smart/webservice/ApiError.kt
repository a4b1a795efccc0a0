/*
 * Holds an error body's status and message, each null when absent.
 */
package com.lorriro.smart.webservice

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName(
        "status"
    )
    val status: Int?,
    @SerializedName(
        "message"
    )
    val message: String?
)
