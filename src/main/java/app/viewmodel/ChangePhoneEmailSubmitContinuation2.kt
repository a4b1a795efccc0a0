/*
 * Validates a phone change, verifies the OTP through the auth repository on the IO dispatcher, and
 * reports each outcome through errorState. The country code and OTP are checked only for Indian
 * users.
 */
package app.viewmodel

import app.logging.Logger2
import app.network.ApiResult
import app.state.OtpState
import app.repository.verifyOtp
import com.lorriro.smart.webservice.user.VerifyOtpRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChangePhoneEmailViewModel.submitChangePhoneEmail(
    countryCode: String,
    phone: String,
    otp: String,
    otpType: Int
) {
    // Non-Indian users skip the country-code check, which counts as passed.
    val isValidCountryCode = if (isIndianUser()) validateCountryCode(countryCode) else true
    // Each check only runs while the earlier ones pass
    val isValid = isValidCountryCode &&
        validatePhone(phone, true) &&
        (if (isIndianUser()) validateOtp(otp, true) else true)

    // A failed check returns before errorState changes or any request is made.
    if (!isValid) {
        return
    }
    // The state shows Sent while the verify call is running.
    errorState.value = OtpState.Sent
    when (val response = apiUtil.safeApiCall {
        // The country code comes from _user, not from the countryCode argument.
        val verifyOtpRequest = VerifyOtpRequest(
            _user.countryCode,
            phone,
            null,
            otp,
            otpType
        )
        Logger2.debug("ChangePhoneEmailViewModel", "VerifyOtpRequest created")
        withContext(Dispatchers.IO){ authRepository.verifyOtp(verifyOtpRequest) }
    }) {
        is ApiResult.HttpError -> {
            errorState.value = OtpState.VerifyApiError(response.message!!)
        }

        is ApiResult.ExceptionResult -> {
            // Any exception is shown as a generic unreachable-network message.
            val message = resources.getString(R.string.network_error_not_reachable)
            errorState.value = OtpState.VerifyApiError(message)
        }

        is ApiResult.SuccessResult<*> -> {
            // On success, a new OTP is requested for the same type and phone and the profile API
            // call is flagged as mandatory. The state then becomes TimedOut.
            requestOtp(otpType, phone)
            dataStoreRepository.setMandatoryProfileApiCall(true)
            errorState.value = OtpState.TimedOut
        }
    }

}
