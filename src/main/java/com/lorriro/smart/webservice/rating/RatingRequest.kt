package com.lorriro.smart.webservice.rating

import com.google.gson.annotations.SerializedName as JsonName

/**
 * comment defaults to null, so a rating can be sent without text.
 */
data class RatingRequest(
    @JsonName("rating")
    var rating: Int,
    @JsonName("comment")
    var comment: String? = null,
)
