/*
 * Captures a RatingRequest; invoking it submits that request through the held RatingService's
 * submit method.
 */
package app.repository

import com.lorriro.smart.webservice.rating.RatingRequest

class SubmitRatingCall(
    private val repository: RatingServiceHolder,
    private val request: RatingRequest
) {
    suspend operator fun invoke() =
        repository.ratingService.submit(request)
}
