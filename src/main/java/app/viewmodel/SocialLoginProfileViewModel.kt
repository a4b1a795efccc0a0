/*
 * Holds a profile form's state for a social-login flow. Each validate method checks one field and
 * writes a matching AccountFormState into the shared uiState flow, so the last check run decides
 * what the screen sees. The phone rules read countryList and selectedCountryId, so countryList
 * must be assigned before validatePhone or findSelectedCountry runs. Fetching, submission and page
 * flags are handed to separate action objects that receive this view model.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.data.GeofenceDao
import app.data.CountryTimeZone
import app.data.VgUser
import app.network.ApiUtil
import app.repository.OnboardingDataSource
import app.repository.UserRepository
import app.state.AccountFormState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository

@HiltViewModel
class SocialLoginProfileViewModel @Inject constructor(
    val uiState: MutableStateFlow<AccountFormState>,
    val apiUtil: ApiUtil,
    val dataStoreRepository: DataStoreRepository,
    val configurationDbRepository: ConfigurationDbRepository,
    val userDbRepository: UserDbRepository,
    val userRepository: UserRepository,
    val resources: Resources,
    val onboardingDataSource: OnboardingDataSource,
    private val userAddressDbRepository: UserAddressDbRepository,
    private val myProductsDbRepository: MyProductsDbRepository,
    private val geofenceDao: GeofenceDao
): ViewModel() {
    /**
     * events is the same MutableStateFlow instance as uiState, so a write through either name
     * reaches every collector of both.
     */
    val events = uiState
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var countryList : List<CountryTimeZone>
    var selectedCountry: String? = null
    /**
     * -1 stands for no selection, and findSelectedCountry returns null while no country carries
     * that id.
     */
    var selectedCountryId = -1
    var userProfile: VgUser? = null
    var initialized: Boolean? = false

    /**
     * Saved is emitted only after every deletion finishes, so if any suspend call throws, no Saved
     * state is sent.
     */
    suspend fun clearUserDataWithState() {
        clearUserData()
        events.value = AccountFormState.Saved
    }

    // Clears stored preferences, cached user data and the local database.
    suspend fun clearUserData() {
        dataStoreRepository.clearAll()
        // markAppLaunched runs after clearAll so the launch flag survives the wipe.
        dataStoreRepository.markAppLaunched()
        userAddressDbRepository.dao.deleteAll()
        userDbRepository.userDao.deleteAll()
        myProductsDbRepository.clearMyProducts()
        geofenceDao.deleteAll()
    }

    /**
     * Returns the first country whose id equals selectedCountryId, or null if none match.
     */
    fun findSelectedCountry(): CountryTimeZone? =
        countryList.find { it.country.countryId == selectedCountryId }

    fun validateCountry(country: String, showError: Boolean): Boolean {
        // Whitespace-only input counts as empty, and success emits Loading rather than a ready
        // state.
        if (country.trim().isEmpty()) {
            events.value = AccountFormState.EmptyCountry(showError)
            return false
        }
        events.value = AccountFormState.Loading
        return true
    }

    fun validateEmail(
        email: String,
        showError: Boolean
    ): Boolean {
        if (email.isEmpty()) {
            events.value = AccountFormState.EmptyEmail(showError)
            return false
        }
        val regexEmail = android.util.Patterns.EMAIL_ADDRESS
        if (regexEmail.matcher(email).matches()) {
            events.value = AccountFormState.Ready
            return true
        }

        // An invalid email does not replace a Complete state, so the form keeps that state even
        // though the method still returns false.
        if(events.value !is AccountFormState.Complete)
            events.value = AccountFormState.InvalidEmail(showError)

        return false
    }

    fun validatePhone(
        phone: String,
        showError: Boolean
    ): Boolean {
        if (phone.isEmpty()) {
            events.value = AccountFormState.EmptyPhone(showError)
            return false
        }
        val regexPhone = android.util.Patterns.PHONE
        if (regexPhone.matcher(phone).matches()) {
            // If no country matches the selection, country is null and the general 7..15 length
            // rule applies.
            val country = findSelectedCountry()?.country?.countryName
            // Define regex for Indian phone numbers
            val isValidPhone = if (country == "India") {
                // For India, "9876543210" passes because it has ten digits and starts with 6–9,
                // while "5876543210" fails on its first digit.
                val regex = Pattern.compile("^[6-9]\\d{9}$")
                phone.trim().length == 10 && regex.matcher(phone.trim()).matches()
            } else {
                phone.trim().length in 7..15
            }

            if(isValidPhone) {
                events.value = AccountFormState.LoggedOut
                return true
            }
        }
        // This is reached both when the generic phone pattern fails and when the country rule
        // rejects the number.
        events.value = AccountFormState.InvalidPhone(showError)
        return false
    }

    fun validateName(
        name: String,
        showError: Boolean
    ): Boolean {
        val trimmedName = name.trim()
        if (trimmedName.isEmpty()) {
            events.value = AccountFormState.EmptyName(showError)
            return false
        }

        // Only ASCII letters and spaces pass, so hyphens, apostrophes, digits or accented letters
        // emit InvalidName.
        val regex = Pattern.compile("^[a-zA-Z ]+$")
        if (!regex.matcher(trimmedName).matches()) {
            events.value = AccountFormState.InvalidName(showError)
            return false
        }
        events.value = AccountFormState.LoggingOut
        return true
    }

    /** The stored countries once [fetchCountryList] has read them; null before. */
    var countriesResponse: List<CountryTimeZone>? = null

    suspend fun fetchCountryList() {
        // countryList is read right after the fetch, so this relies on the fetch having assigned
        // it; otherwise the lateinit read throws.
        SocialLoginCountriesFetch(this)()
        countriesResponse = countryList
    }

    suspend fun requestProfileData() = RequestProfileDataAction(this)()

    suspend fun showSocialLoginProfilePage(show: Boolean) = SocialLoginProfileFlagLambda(this, show)()

    suspend fun setLogoutProfilePage(visible: Boolean) = SetLogoutProfilePageAction(this, visible)()

    /**
     * The arguments go to the coroutine in a different order from this method's parameters, with
     * phone and email placed before country.
     */
    suspend fun submitProfileDetails(name: String, country: String, phone: String, email: String) =
        SubmitProfileDetailsCoroutine(this, name, phone, email, country).execute()
}
