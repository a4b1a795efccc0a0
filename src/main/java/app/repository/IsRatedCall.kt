/*
 * Invoking this from a coroutine returns ratingService.isRated() from the held RatingService.
 */
package app.repository

class IsRatedCall(
    private val repository: RatingServiceHolder
) {
    suspend operator fun invoke() =
        repository.ratingService.isRated()
}
