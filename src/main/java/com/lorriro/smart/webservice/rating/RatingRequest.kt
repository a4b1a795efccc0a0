/*
 * Request body for submitting a rating; comment is null when the caller leaves it out.
 */
package com.lorriro.smart.webservice.rating

import com.google.gson.annotations.SerializedName

data class RatingRequest(
    @SerializedName("rating")
    var rating: Int,
    @SerializedName("comment")
    var comment: String? = null,
)
