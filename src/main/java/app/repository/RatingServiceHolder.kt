/*
 * Holds one RatingService, which IsRatedCall, NotNowCall and SubmitRatingCall read.
 */
package app.repository

import com.lorriro.smart.webservice.rating.RatingService

class RatingServiceHolder(
    val ratingService: RatingService
)
