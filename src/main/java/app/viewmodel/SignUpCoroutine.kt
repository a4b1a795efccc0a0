/*
 * Validates the sign-up input, sends a sign-up request by mobile number or by email depending on
 * isIndia, and shows the outcome in uiState. Failed validation returns before any network call. On
 * success the login tokens are saved; HTTP and exception results become SignUpApiError.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.repository.SignUpSuspend
import app.state.FormValidationState
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.LoginResponse
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SignUpViewModel.signUp(
    countryCode: String,
    mobile: String,
    username: String,
    otp: String
) {
    val token = dataStoreRepository.getFcmToken()
    // The checks short-circuit with &&, so an invalid country code skips the phone and OTP checks.
    val isVerified = if (isIndia) {
        validateCountryCode(countryCode) && validatePhone(mobile, true) && validateOtp(
            otp,
            true
        )
    } else {
        validateEmail(username, true) && validateOtp(otp, true)
    }
    if (!isVerified) return
    uiState.value = FormValidationState.Verified

    val result = apiUtil.safeApiCall{
        // selectedCode must be non-null by this point.
        val code = selectedCode!!
        val country = selectedCountry.country

        // Mobile requests leave the email null, and email requests leave the country code and
        // mobile null. Both carry the code, OTP, token and the selected country's ISO alpha-3 code
        // and id.
        val request = if (isIndia) {
            SignUpRequest(
                AuthType.MOBILE.type,
                countryCode,
                mobile,
                null,
                code,
                otp,
                token,
                country.isoAlpha3,
                country.countryId
            )
        } else {
            SignUpRequest(
                AuthType.EMAIL.type,
                null,
                null,
                username,
                code,
                otp,
                token,
                country.isoAlpha3,
                country.countryId
            )
        }
        Logger2.debug("SignUpViewModel", "Signup Request: signUpRequest")

        withContext(Dispatchers.Default) {
            SignUpSuspend(
                countryRepository,
                request
            )()
        }
    }
    when (result) {
        is ApiResult.SuccessResult -> {
            saveLoginTokens(result.value as LoginResponse)
            // Unknown replaces the Verified state set before the call.
            uiState.value = FormValidationState.Unknown
        }

        is ApiResult.HttpError -> {
            uiState.value = FormValidationState.SignUpApiError(result.message!!)
        }

        is ApiResult.ExceptionResult -> {
            uiState.value =
                FormValidationState.SignUpApiError(resources.getString(R.string.network_error_not_reachable))
        }
    }
}
