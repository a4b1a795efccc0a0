/*
 * Requests an email OTP of the given type and reports progress through the view model's
 * errorState. After the email is validated, Sent is posted before the network call. The call's
 * result then replaces Sent with Resent or an OtpApiError.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.OtpState
import app.repository.getOtp
import com.lorriro.smart.webservice.user.VerificationOtpRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetEmailOtpCoroutine(
    private val viewModel: ChangePhoneEmailViewModel,
    private val email: String,
    private val otpType: Int
) {
    suspend operator fun invoke() {
        if (!viewModel.validateEmail(email, true)) return
        // Sent is visible while the call is in flight. On a failed call it is overwritten by the
        // error state.
        viewModel.errorState.value =
            OtpState.Sent
        val serviceCall = VerificationOtpRequest(email, type = otpType)

        when (val result = viewModel.apiUtil.safeApiCall{ withContext(Dispatchers.IO) { viewModel.authRepository.getOtp(serviceCall) } }) {
            is ApiResult.SuccessResult -> {
                viewModel.errorState.value =
                    OtpState.Resent
            }
            is ApiResult.HttpError -> {
                viewModel.errorState.value =
                    OtpState.OtpApiError(result.message!!)
            }
            is ApiResult.ExceptionResult -> {
                // Exceptions have no server message, so the not-reachable string resource is used.
                viewModel.errorState.value =
                    OtpState.OtpApiError(viewModel. resources.getString(R.string.network_error_not_reachable))
            }

        }
    }
}
