/*
 * Requests an OTP through the login view model's auth repository and reports progress and outcome
 * on its state flow: submitting first, then either completed or an OTP error carrying a message.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.GetOtpContinuation
import app.state.LoginState
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetOtpContinuation2(private val viewModel: LoginViewModel) {
    suspend fun getOtp(
        otpType: AuthType,
        otpRequestType: OtpRequestType,
        countryCode: String?,
        mobile: String?,
        countryName: String?
    ) {
        viewModel.state.value = LoginState.LoginSubmitting

        val otpRequestData = OtpRequest(
            otpRequestType.type,
            otpType.type,
            countryCode,
            mobile,
            countryName
        )

        // The repository call runs on the IO dispatcher inside safeApiCall, which folds the
        // outcome into one of the three ApiResult cases handled below.
        val result = viewModel.apiUtil.safeApiCall{
            withContext(Dispatchers.IO) {
                GetOtpContinuation(viewModel.authRepo, otpRequestData)()
            }
        }
        when (result) {
            is ApiResult.SuccessResult -> {
                viewModel.state.value = LoginState.LoginCompleted
            }

            is ApiResult.HttpError -> {
                viewModel.state.value = LoginState.OtpApiError(result.message!!)
            }

            is ApiResult.ExceptionResult -> {
                // Exception results get the localized not-reachable message rather than any server
                // text.
                viewModel.state.value =
                    LoginState.OtpApiError(viewModel.resources.getString(R.string.network_error_not_reachable))
            }
        }
    }
}
