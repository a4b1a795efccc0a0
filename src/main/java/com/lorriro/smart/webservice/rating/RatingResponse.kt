/*
 * Reply for all three rating calls: every field except status is nullable, and the update flags
 * arrive as strings.
 */
package com.lorriro.smart.webservice.rating

import com.google.gson.annotations.SerializedName

data class RatingResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("showInAppRating")
    val showInAppRating: Boolean?,
    @SerializedName("recommendedUpdate")
    val recommendedUpdate: String?,
    @SerializedName("forceUpdate")
    val forceUpdate: String?,
)
