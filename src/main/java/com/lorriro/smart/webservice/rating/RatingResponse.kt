package com.lorriro.smart.webservice.rating

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field but status is nullable; the update flags are Strings here, not Booleans.
 */
data class RatingResponse(
    @JsonName("status")
    val status: Int,
    @JsonName("message")
    val message: String?,
    @JsonName("showInAppRating")
    val showInAppRating: Boolean?,
    @JsonName("recommendedUpdate")
    val recommendedUpdate: String?,
    @JsonName("forceUpdate")
    val forceUpdate: String?,
)
