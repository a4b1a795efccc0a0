/*
 * Sends the rating service's "not now" call and maps the result onto the rating view model's
 * screen state. The call runs on the IO dispatcher inside apiUtil.safeApiCall, which returns one
 * of three ApiResult kinds; each kind is logged and sets one state value.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.NotNowCall
import app.state.ScreenState
import app.logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotNowRatingAction(
    private val viewModel: RatingViewModel
) {
    suspend operator fun invoke() {
        val result = viewModel.apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                NotNowCall(viewModel.ratingServiceHolder).invoke()
            }
        }
        // Success sets ScreenError; both an HTTP error and a thrown exception set ScreenEmpty, so
        // callers cannot tell the two failures apart from the state.
        when (result) {
            is ApiResult.SuccessResult -> {
                Logger2.debug("RatingViewModel", "Rating not now success :" + result.value.message)
                viewModel.state.value = ScreenState.ScreenError
            }
            is ApiResult.HttpError -> {
                Logger2.debug("RatingViewModel", result.message)
                viewModel.state.value = ScreenState.ScreenEmpty
            }
            is ApiResult.ExceptionResult -> {
                Logger2.debug("RatingViewModel", result.cause.message.toString())
                viewModel.state.value = ScreenState.ScreenEmpty
            }
        }
    }
}
