/*
 * Verifies an email OTP for the given type. It first validates the email and the OTP, and stops if
 * either check fails. It then sets errorState to Sent and runs the verify call on the IO
 * dispatcher inside safeApiCall. Finally it maps the ApiResult into errorState, and on success it
 * also requests a new OTP and sets the mandatory-profile flag.
 */
package app.viewmodel

import app.network.ApiResult
import app.state.OtpState
import app.repository.verifyOtp
import com.lorriro.smart.webservice.user.VerifyOtpRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangePhoneEmailSubmitContinuation(
    private val type: Int,
    private val viewModel: ChangePhoneEmailViewModel,
    private val email: String,
    private val otp: String
) {
    suspend operator fun invoke() {
        // Because && short-circuits, validateOtp runs only when validateEmail returns true.
        val isValid = viewModel.validateEmail(email, true) &&
                viewModel.validateOtp(otp, true)

        if (!isValid) return

        // This is set before the network call, so observers see Sent while verification is
        // pending.
        viewModel.errorState.value = OtpState.Sent

        when (val response = viewModel.apiUtil.safeApiCall{
            val body = VerifyOtpRequest(
                type = type,
                email = email,
                otp = otp
            )
            withContext(Dispatchers.IO) {
                viewModel.authRepository.verifyOtp(body)
            }
        }) {
            is ApiResult.SuccessResult -> {
                // OTP verified, request a new OTP
                viewModel.requestOtp(type, email)
                viewModel.dataStoreRepository.setMandatoryProfileApiCall(true)
                viewModel.errorState.value = OtpState.TimedOut
            }
            is ApiResult.HttpError -> {
                viewModel.errorState.value = OtpState.VerifyApiError(response.message!!)
            }
            is ApiResult.ExceptionResult -> {
                // Any exception becomes the fixed unreachable-network string; the exception's own
                // text is not shown.
                viewModel.errorState.value = OtpState.VerifyApiError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
