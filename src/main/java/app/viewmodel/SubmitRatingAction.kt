/*
 * Submits a star rating with a comment through the rating service and maps the outcome onto the
 * rating view model's screen state. The state is set to loading first, then the request runs on
 * the IO dispatcher inside apiUtil.safeApiCall, and each of the three ApiResult kinds is logged
 * and sets one final state.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.SubmitRatingCall
import app.state.ScreenState
import app.logging.Logger2
import com.lorriro.smart.webservice.rating.RatingRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitRatingAction(
    private val viewModel: RatingViewModel,
    private val rating: Int,
    private val comment: String
) {
    suspend operator fun invoke() {
        // Setting loading before the call lets the screen show progress while the request is in
        // flight.
        viewModel.state.value = ScreenState.ScreenLoading
        val result = viewModel.apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                SubmitRatingCall(viewModel.ratingServiceHolder, request = RatingRequest(rating, comment)).invoke()
            }
        }
        // Success sets ScreenRefreshing, while both an HTTP error and an exception set
        // ScreenSuccess, so observers react to these values rather than to their names.
        when (result) {
            is ApiResult.SuccessResult -> {
                Logger2.debug("RatingViewModel", "Rating submit success :" + result.value.message)
                viewModel.state.value = ScreenState.ScreenRefreshing
            }
            is ApiResult.HttpError -> {
                Logger2.debug("RatingViewModel", result.message)
                viewModel.state.value = ScreenState.ScreenSuccess
            }
            is ApiResult.ExceptionResult -> {
                Logger2.debug("RatingViewModel", result.cause.message.toString())
                viewModel.state.value = ScreenState.ScreenSuccess
            }
        }
    }
}
