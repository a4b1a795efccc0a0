/*
 * Validates sign-up form fields and stores login tokens. Each validate method returns whether its
 * input passed and also writes a FormValidationState into the shared state flow, so the last
 * validation called decides what observers see. countryList must be assigned before countries,
 * selectedCountry or isIndia are read. selectedCountry finds the entry whose countryId equals
 * selectedCountryIndex.
 */
package app.viewmodel

import android.content.res.Resources
import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.data.CountryTimeZone
import app.network.ApiUtil
import app.repository.OnboardingDataSource
import app.state.FormValidationState
import com.lorriro.smart.webservice.login.LoginResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository

@HiltViewModel
class SignUpViewModel @Inject constructor(val countryRepository : OnboardingDataSource,
                                          val state: MutableStateFlow<FormValidationState>, val apiUtil: ApiUtil,
                                          val dataStoreRepository: DataStoreRepository,
                                          val preferencesRepository: ConfigurationDbRepository,
                                          val resources : Resources) : ViewModel() {
    /**
     * uiState is the same MutableStateFlow object as state, not a read-only view, so anything
     * holding it can also write to it.
     */
    val uiState = state
    /**
     * This is compared with countryId in selectedCountry, not used as a position in countryList,
     * and starts at -1.
     */
    var selectedCountryIndex = -1
    var selectedCode: String? = null
    var selectedDialCode: String? = null
    lateinit var countryList : List<CountryTimeZone>

    /**
     * Each token is saved only when present, so a null data, accessToken or refreshToken just
     * skips that save.
     */
    suspend fun saveLoginTokens(response: LoginResponse) {
        response.data?.accessToken?.let { token ->
            dataStoreRepository.saveAccessToken(token)
        }
        response.data?.refreshToken?.let { refreshToken ->
            dataStoreRepository.saveRefreshToken(refreshToken)
        }
    }
    val countries : List<CountryTimeZone>
    get() = countryList

    /**
     * The !! throws when no country has a countryId equal to selectedCountryIndex, so a matching
     * id must be selected first; isIndia depends on this too.
     */
    val selectedCountry : CountryTimeZone
    get() = countryList.find { it.country.countryId == selectedCountryIndex }!!


    /**
     * "+91" returns true without touching state, "" sets Ready, and anything else, such as "91" or
     * "+9a", sets Checking; the last two both return false.
     */
    fun validateCountryCode(countryCode: String): Boolean {
        when {
            Pattern.compile("^\\+\\d+$").matcher(countryCode).matches() -> return true
            countryCode.isEmpty() -> {
                state.value = FormValidationState.Ready
                return false
            }
        }
        state.value = FormValidationState.Checking
        return false
    }

    fun validateEmail(email: String, showError: Boolean): Boolean {
        when {
            email.isEmpty() -> {
                state.value = FormValidationState.EmptyEmail(showError)
                return false
            }
            Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                state.value = FormValidationState.Valid
                return true
            }
            else -> if (state.value !is FormValidationState.Skipped)
                state.value = FormValidationState.InvalidEmail(showError)
        }
        return false
    }

    fun validatePhone(phone: String, showError: Boolean): Boolean {
        when {
            phone.isEmpty() -> {
                state.value = FormValidationState.EmptyPhone(showError)
                return false
            }
            // The phone must match Patterns.PHONE and, once trimmed, be exactly 10 digits starting
            // with 6 to 9. So "9876543210" sets Cleared, while "5876543210" and "+919876543210"
            // reach InvalidPhone.
            Patterns.PHONE.matcher(phone).matches() && !(phone.trim().length != 10 || !Pattern.compile(
                    "^[6-9]\\d{9}\$"
                ).matcher(phone.trim())
                    .matches()) -> {
                state.value = FormValidationState.Cleared
                return true
            }
        }
        state.value = FormValidationState.InvalidPhone(showError)
        return false
    }

    /**
     * After trimming, only ASCII letters and spaces pass, so "   " is empty and digits or accented
     * letters are invalid.
     */
    fun validateName(name: String, showError: Boolean): Boolean {
        return when {
            name.trim().isEmpty() -> {
                state.value = FormValidationState.EmptyName(showError)
                false
            }
            !Pattern.compile("^[a-zA-Z ]+$").matcher(name.trim())
                .matches() -> {
                state.value = FormValidationState.InvalidName(showError)
                false
            }
            else -> {
                state.value = FormValidationState.Sent
                true
            }
        }
    }

    // true if the otp is exactly four digits
    fun validateOtp(otp: String, showError: Boolean): Boolean {
        // For example, "1234" sets Timeout and returns true; "123" or "12a4" sets InvalidOtp; ""
        // sets EmptyOtp.
        return when {
            otp.isEmpty() -> {
                state.value = FormValidationState.EmptyOtp(showError)
                false
            }
            !Pattern.compile("^[0-9]{4}$").matcher(otp).matches() -> {
                state.value = FormValidationState.InvalidOtp(showError)
                false
            }
            else -> {
                state.value = FormValidationState.Timeout
                true
            }
        }
    }
    /**
     * The comparison ignores case, so "india" also counts. Reading this throws under the same
     * condition as selectedCountry.
     */
    val isIndia: Boolean
    get() = selectedCountry.country.countryName.equals("India", ignoreCase = true)

}
