/*
 * Runs a login attempt for the login view model. The country code, phone and OTP must all pass
 * validation, and then a request that includes the stored FCM token is sent on the IO dispatcher.
 * A success response is saved before LoginVerified is posted. Failures become LoginApiError with
 * the server message or a network error string.
 */
package app.viewmodel

import app.network.ApiResult
import app.repository.login
import app.state.LoginState
import com.lorriro.smart.webservice.login.LoginRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginViewModel.performLogin(
    type: Int,
    countryCode: String,
    mobile: String,
    enterOtp: String
) {
    // The && chain stops at the first failing check, so fields after it are not validated in that
    // attempt.
    if (!(validateCountryCode(countryCode) &&
                validatePhone(mobile, true) &&
                validateOtp(enterOtp, true))
    ) return
    state.value = LoginState.LoginSubmitting
    val response = apiUtil.safeApiCall{
        val token = dataStoreRepository.getFcmToken()
        val params = LoginRequest(loginType = type, countryCode = countryCode, mobile = mobile, otp = enterOtp, fcmToken = token)
        withContext(Dispatchers.IO) { authRepo.login(params) }
    }
    when (response) {
        is ApiResult.SuccessResult -> {
            // The response is saved first, so the data is already stored when observers react to
            // LoginVerified.
            saveLoginResponse(response.value)
            state.value = LoginState.LoginVerified
        }
        is ApiResult.HttpError -> state.value = LoginState.LoginApiError(message = response.message!!)
        is ApiResult.ExceptionResult -> state.value = LoginState.LoginApiError(
            message = resources.getString(R.string.network_error_not_reachable)
        )
    }
}
