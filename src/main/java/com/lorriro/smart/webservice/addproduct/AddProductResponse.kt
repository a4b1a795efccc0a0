package com.lorriro.smart.webservice.addproduct

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is non-null and has no default, so each key is expected in the body.
 */
data class AddProductResponse(
    @JsonKey(
        "data"
    )
    val data: Data,
    @JsonKey(
        "forceUpdate"
    )
    val forceUpdate: Boolean,
    @JsonKey(
        "message"
    )
    val message: String,
    @JsonKey(
        "recommendedUpdate"
    )
    val recommendedUpdate: Boolean,
    @JsonKey(
        "status"
    )
    val status: Int
)
