/*
 * Calls ratingService.isRated on the IO dispatcher through apiUtil.safeApiCall and only logs the
 * outcome under the RatingViewModel tag: the success message, the HTTP error message, or the
 * exception's message.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RatingViewModel.isRated() {
    val response = apiUtil.safeApiCall {
        withContext(Dispatchers.IO) {
            ratingServiceHolder.ratingService.isRated()
        }
    }

    // Nothing is returned or stored here, so callers get no result from this function.
    when (response) {
        // API RESPONSE
        is ApiResult.SuccessResult -> {
            Logger2.debug("RatingViewModel", "isRated success :" + response.value.message)
            // Check if showInAppRating is true
            if (response.value.showInAppRating == true) {
            }
        }
        is ApiResult.HttpError -> Logger2.debug("RatingViewModel", response.message)

        is ApiResult.ExceptionResult ->
            Logger2.debug("RatingViewModel", response.cause.message.toString())
    }
}
