/*
 * Maps the add-product reply and its update flags from JSON.
 */
package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName

/**
 * Types are non-null, yet Gson can leave a missing data or message key null.
 */
data class AddProductResponse(
    @SerializedName(
        "data"
    )
    val data: Data,
    @SerializedName(
        "forceUpdate"
    )
    val forceUpdate: Boolean,
    @SerializedName(
        "message"
    )
    val message: String,
    @SerializedName(
        "recommendedUpdate"
    )
    val recommendedUpdate: Boolean,
    @SerializedName(
        "status"
    )
    val status: Int
)
