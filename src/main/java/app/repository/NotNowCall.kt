/*
 * Invoking this calls ratingService.notNow() on the held RatingService and returns its result.
 */
package app.repository

class NotNowCall(
    private val repository: RatingServiceHolder
) {
    suspend operator fun invoke() =
        repository.ratingService.notNow()
}
