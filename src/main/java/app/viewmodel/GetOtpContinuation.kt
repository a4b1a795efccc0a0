/*
 * Validates the signup form, then calls the OTP endpoint through apiUtil and maps its result into
 * uiState. The checks run first, inside the coroutine, so validation errors are published and
 * nothing is sent.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.repository.GetOtpContinuation
import app.state.FormValidationState
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a signup OTP by phone when isIndia holds and by email otherwise; no request is made
 * unless that region's fields validate.
 */
fun SignUpViewModel.getOtp(
    countryCode: String,
    phoneNumber: String,
    email: String
) {
    viewModelScope.launch {
        // With showError set to true, the validation call also writes an error state for the form
        // to show.
        if (isIndia.not() && validateEmail(email, true).not()) {
            return@launch
        } else if (isIndia && (validateCountryCode(
                countryCode
            ).not() || validatePhone(
                phoneNumber,
                true
            )
                    .not())
        ) {
            return@launch
        }

        // Verified is published before the network call, so it stays the visible state while the
        // request runs.
        uiState.value = FormValidationState.Verified

        // safeApiCall wraps the request, and the outcome is one of three cases, each turned into a
        // form state.
        when (val apiResult = apiUtil.safeApiCall{
            val otpRequest = if (isIndia) {
                OtpRequest(
                    OtpRequestType.SIGNUP.type,
                    authType = AuthType.MOBILE.type, countryCode = countryCode, mobile = phoneNumber
                )
            } else
                OtpRequest(
                    OtpRequestType.SIGNUP.type,
                    authType = AuthType.EMAIL.type, email = email
                )
            // The request runs on the IO dispatcher, while state updates come back on the view
            // model's scope.
            withContext(Dispatchers.IO) { GetOtpContinuation(countryRepository, otpRequest)() }
        }
        ) {
            is ApiResult.SuccessResult -> {
                // On success, Resend is published so the screen can offer to send the code again.
                uiState.value = FormValidationState.Resend
            }

            is ApiResult.HttpError -> {
                uiState.value = FormValidationState.OtpApiError(apiResult.code, apiResult.message!!)
            }

            is ApiResult.ExceptionResult -> {
                // Exceptions get a fixed "not reachable" message with no HTTP code.
                uiState.value =
                    FormValidationState.OtpApiError(
                        null,
                        resources.getString(R.string.network_error_not_reachable)
                    )
            }
        }
    }
}
