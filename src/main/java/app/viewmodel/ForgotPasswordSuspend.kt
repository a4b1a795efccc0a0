/*
 * Sends a password reset request for one email and reports the outcome through the view model's
 * emailState. The email is validated first. The request then runs through the shared safeApiCall
 * wrapper. Each of the three ApiResult kinds maps to a ForgotApiSuccess or ForgotApiError state.
 */
package app.viewmodel

import app.repository.ForgotPasswordContinuation
import app.network.ApiResult
import app.state.EmailState
import com.lorriro.smart.webservice.forgot.ForgotPasswordRequest
import com.lorriro.smart.webservice.forgot.ForgotPasswordResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForgotPasswordSuspend(
    private val viewModel: EmailValidationViewModel,
    private val email: String
) {
    suspend operator fun invoke() {
        // An invalid email returns before any request is made, and this method posts no emailState
        // of its own in that case.
        if (!viewModel.validateEmail(email, true)) return
        val auth = ForgotPasswordRequest(email)
        // withContext moves the repository call onto the IO dispatcher. safeApiCall folds its
        // outcome into a success, an HTTP error or an exception result.
        when (val result = viewModel.apiUtil.safeApiCall{ withContext(Dispatchers.IO) { ForgotPasswordContinuation(viewModel.repository, auth)() } }) {
            is ApiResult.SuccessResult<*> -> {
                val response = result.value as ForgotPasswordResponse
                viewModel.emailState.value =
                    EmailState.ForgotApiSuccess(response.message!!)
            }
            is ApiResult.HttpError -> {
                viewModel.emailState.value =
                    EmailState.ForgotApiError(result.message)
            }
            is ApiResult.ExceptionResult -> {
                // A thrown exception carries no server text, so a fixed string resource is shown
                // instead.
                viewModel.emailState.value =
                    EmailState.ForgotApiError(viewModel. resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
