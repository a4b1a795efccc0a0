package app.viewmodel

import android.content.res.Resources
import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.data.VgUser
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.repository.DeleteAlternateNumberContinuation
import com.lorriro.smartv2.R
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.network.ApiUtil
import app.repository.UserRepository
import app.state.OtpState
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.DataStoreRepository
import repository.local.UserDbRepository
import java.util.regex.Pattern

class ChangePhoneEmailViewModel(
    val authRepository: UserRepository,
    val preferencesRepository: UserDbRepository,
    val apiUtil: ApiUtil,
    errorState: MutableStateFlow<OtpState>,
    val dataStoreRepository: DataStoreRepository
) : ViewModel() {

    val errorState: MutableStateFlow<OtpState> = errorState
    lateinit var _user: VgUser
    lateinit var resources: Resources

    val uiState: MutableStateFlow<OtpState> = errorState

    /** Stops the OTP or verification request that is running. */
    fun cancel() = viewModelScope.coroutineContext.cancelChildren()

    suspend fun fetchMobileOtp(type: Int, countryCode: String, mobile: String) = GetOtpCoroutine(this, countryCode, mobile, type)()

    suspend fun fetchEmailOtp(type: Int, email: String) = GetEmailOtpCoroutine(this, email, type)()

    suspend fun verifyMobile(countryCode: String, phone: String, otp: String, type: Int) = submitChangePhoneEmail(countryCode, phone, otp, type)

    suspend fun verifyEmail(type: Int, email: String, otp: String) = ChangePhoneEmailSubmitContinuation(type, this, email, otp)()

    suspend fun deleteAlternateNumberFromDb() = clearUserData()

    /** Deletes the alternate number on the server (DELETE v1/user/alternate-number), then locally; true when it went through. */
    suspend fun deleteAlternateNumber(): Boolean {
        uiState.value = OtpState.Loading
        return when (val response = apiUtil.safeApiCall { DeleteAlternateNumberContinuation(authRepository)() }) {
            is ApiResult.SuccessResult -> {
                DeleteAlternateNumberContinuation2(this).execute(null)
                uiState.value = OtpState.DeleteAlternateApiSuccess(response.value.message)
                true
            }
            is ApiResult.HttpError -> {
                uiState.value = OtpState.DeleteAlternateApiError(response.message)
                false
            }
            is ApiResult.ExceptionResult -> {
                uiState.value = OtpState.DeleteAlternateApiError(resources.getString(R.string.network_error_not_reachable))
                false
            }
        }
    }

    /** The delete confirmation's request: [onResult] gets whether the alternate number was deleted. */
    fun submitCancellationUpdateRequest(countryCode: String?, phone: String, email: String?, type: Int, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { onResult(deleteAlternateNumber()) }
    }


    suspend fun clearUserData() {
        preferencesRepository.removeAlternateNumber()
        preferencesRepository.updateAlternateMobileVerified(false)
    }

    /**
     * Saves the new value for the specified field type and updates its verification status.
     *
     * @param type Integer representing the field type: 1 = Mobile, 2 = Alternate Mobile, 3 = Email.
     * @param value The new value entered for the selected field.
     */
    suspend fun requestOtp(type: Int, value: String) {
        when (type) {
            1 -> {
                preferencesRepository.updateMobile(value)
                if (isIndianUser()) {
                    preferencesRepository.updateMobileVerified(true)
                }
            }

            2 -> {
                preferencesRepository.updateAlternateMobile(value)
                if (isIndianUser()) {
                    preferencesRepository.updateAlternateMobileVerified(true)
                }
            }

            3 -> {
                preferencesRepository.updateEmail(value)
                preferencesRepository.updateEmailVerified(true)
            }
        }
    }

    /**
     * Validates the given country code using a regular expression.
     * Updates the state if the code is empty or invalid.
     *
     * @param code The country code to validate. Must start with '+' followed by digits.
     * @return `true` if the code is valid; `false` if it is empty or invalid.
     */
    fun validateCountryCode(code: String): Boolean {
        val pattern = Pattern.compile("^\\+\\d+$")
        return when {
            code.isEmpty() -> {
                errorState.value = OtpState.Idle
                false
            }

            pattern.matcher(code).matches() -> {
                true
            }

            else -> {
                errorState.value = OtpState.Verified
                false
            }
        }
    }


    /**
     * Checks whether the current user is an Indian user.
     *
     * @return `true` if the user's country is "India"; otherwise, `false`.
     */
    fun isIndianUser(): Boolean {
        return _user.country == "India"
    }

    /**
     * Validates the given email ID and updates the error state accordingly.
     * @param email The email address to validate.
     * @return `true` if the email is valid; otherwise, `false`.
     */
    fun validateEmail(email: String, showError: Boolean): Boolean {
        return when {
            email.isEmpty() -> {
                errorState.value = OtpState.EmptyEmail(showError)
                false
            }

            Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                errorState.value = OtpState.Sent
                true
            }

            else -> {
                errorState.value = OtpState.Cancelled
                false
            }
        }
    }

    /**
     * Validates a phone number based on whether the user is Indian or not.
     * - For Indian users: must be a 10-digit number starting with 6, 7, 8, or 9.
     * - For others: must be between 7 and 15 digits (inclusive).
     * Updates UI state with the error state, or with [OtpState.Locked] if valid.
     *
     * @param phone The phone number input to validate.
     * @return `true` if valid according to user type, otherwise shows error state and returns `false`.
     */
    fun validatePhone(phone: String, showError: Boolean): Boolean {
        return when {
            phone.isEmpty() -> {
                errorState.value = OtpState.EmptyPhone(showError)
                false
            }

            Patterns.PHONE.matcher(phone).matches() -> {

                val isValid = if (isIndianUser()) {
                    val indianRegex = "^[6-9]\\d{9}$"
                    phone.trim().length == 10 && Pattern.compile(indianRegex).matcher(
                        phone.trim()
                    ).matches()
                } else {
                    phone.trim().length in 7..15
                }

                if (isValid) {
                    errorState.value = OtpState.Locked
                    true
                } else {
                    errorState.value = OtpState.InvalidPhone(showError)
                    false
                }
            }

            else -> {
                errorState.value = OtpState.InvalidPhone(showError)
                false
            }
        }
    }

    /**
     * Validates the OTP to ensure it contains exactly 4 digits.
     * Updates [errorState] accordingly if the OTP is empty, invalid, or valid.
     *
     * @param otp       The OTP string to validate.
     * @param showError Passed on with the empty and invalid states.
     * @return `true` if the OTP is valid; `false` otherwise.
     */
    fun validateOtp(otp: String, showError: Boolean): Boolean {
        val pattern = Pattern.compile("^[0-9]{4}$")

        return when {
            otp.isEmpty() -> {
                errorState.value = OtpState.EmptyOtp(showError)
                false
            }

            !pattern.matcher(otp).matches() -> {
                errorState.value = OtpState.InvalidOtp(showError)
                false
            }

            else -> {
                errorState.value = OtpState.Expired
                true
            }
        }
    }


}
