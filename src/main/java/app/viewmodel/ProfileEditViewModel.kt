/*
 * Backs profile editing. It validates name and address input, tracks the chosen country, and
 * uploads a picked image to S3 with presigned form fields before refreshing the profile. Each
 * check and upload step writes a ProfileState to the shared flow. Some state must be set first:
 * countryList before selectCountry, imagePath before uploadImage, and either _user or
 * selectedCountry before isIndia.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.CountryTimeZone
import app.data.VgUser
import app.network.ApiUtil
import app.network.ApiResult
import app.network.UploadApiResult
import app.repository.S3UploadRepository
import app.repository.UserRepository
import app.state.ProfileState
import com.lorriro.smart.webservice.upload.S3UploadRequest
import com.lorriro.smart.webservice.user.ImageUploadResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.UserDbRepository
import java.io.File
import java.util.regex.Pattern

class ProfileEditViewModel constructor(
    val repository: UserDbRepository,
    val state: MutableStateFlow<ProfileState>,
    val apiUtil: ApiUtil,
    val dataStoreRepository: DataStoreRepository,
    val configRepository: UserRepository,
    val s3UploadRepository: S3UploadRepository,
    val sessionManager: ConfigurationDbRepository,
    val resources: Resources
) : ViewModel() {

    /**
     * This is the same flow instance as state, not a copy.
     */
    val mutableState = state
    /**
     * isIndia reads this when no country has been selected. A successful upload replaces it with
     * the refreshed or locally stored user.
     */
    lateinit var _user: VgUser
    var imagePath: String? = null
    lateinit var countryList: List<CountryTimeZone>
    /**
     * Lets callers check that countryList is set before they call selectCountry.
     */
    fun isCountryListInitialized() = ::countryList.isInitialized
    lateinit var selectedCountry: CountryTimeZone
    /**
     * Returns true only for a trimmed, non-empty name made of ASCII letters and spaces. For
     * example, " Ann Lee " passes, while "José" fails with InvalidName.
     */
    fun validateName(name: String, showError: Boolean): Boolean {
        val trimmedName = name.trim()
        if (trimmedName.isEmpty()) {
            state.value = ProfileState.EmptyName(showError)
            return false
        }
        val namePattern = Pattern.compile("^[a-zA-Z ]+\$")
        if (!namePattern.matcher(trimmedName).matches()) {
            state.value = ProfileState.InvalidName(showError)
            return false
        }
        state.value = ProfileState.ProfileImageRemoved
        return true
    }

    fun selectCountry(name: String) {
        // Requires an exact name match. If nothing matches, !! throws NullPointerException, and an
        // unset countryList throws UninitializedPropertyAccessException.
        selectedCountry = countryList.find { it.country.countryName == name }!!
    }

    /**
     * Only blankness is checked; any non-blank text is accepted.
     */
    fun validateAddress(address: String, showError: Boolean): Boolean {
        val trimmedAddress = address.trim()
        if (trimmedAddress.isEmpty()) {
            state.value = ProfileState.EmptyAddress(showError)
            return false
        }
        state.value = ProfileState.CountryListLoading
        return true
    }

    fun isIndia(): Boolean {
        // A country chosen with selectCountry takes precedence over the country saved on the user.
        val country = if (::selectedCountry.isInitialized) selectedCountry.country.countryName else _user.country
        return country == "India"
    }

    /**
     * Builds a presigned form upload from the server-supplied fields and the file at imagePath,
     * then maps the result to a ProfileState. File(null) throws, so imagePath must be set
     * beforehand.
     */
    suspend fun uploadImage(imageUploadDetails: ImageUploadResponse.ImageUploadDetails) {
        val url = imageUploadDetails.url
        val bucket = imageUploadDetails.fields.bucket
        val algorithm = imageUploadDetails.fields.xAmzAlgorithm
        val credential = imageUploadDetails.fields.xAmzCredential
        val date = imageUploadDetails.fields.xAmzDate
        val token = imageUploadDetails.fields.xAmzSecurityToken
        val key = imageUploadDetails.fields.key
        val policy = imageUploadDetails.fields.policy
        val signature = imageUploadDetails.fields.xAmzSignature
        val file = File(imagePath)
        val request = S3UploadRequest(url, bucket, algorithm, credential, date, token, key, policy, signature, file)
        val result = apiUtil.safeUploadApiCall(suspend {
            UploadToS3Continuation2(this, request).execute()
        })
        when (result) {
            is UploadApiResult.ErrorResult -> {
                state.value = ProfileState.ProfileImageUpdateError(result.error)
            }
            is UploadApiResult.ExceptionResult -> {
                // Exceptions carry no server message, so a fixed localized network error is shown.
                state.value = ProfileState.ProfileImageUpdateError(resources.getString(R.string.network_error_not_reachable))
            }
            is UploadApiResult.SuccessResult -> {
                // Upload succeeded: force a profile refresh
                dataStoreRepository.setMandatoryProfileApiCall(true)
                // The profile fetch runs in a separate coroutine, so uploadImage returns before
                // _user is refreshed.
                viewModelScope.launch {
                    val getProfileResult = apiUtil.safeApiCall(suspend {
                        configRepository.getProfile()
                    })
                    // Every branch ends with ProfileImageUpdated. On failure the user is reloaded
                    // from the local database, and the mandatory-refresh flag set above stays
                    // true.
                    when (getProfileResult) {
                        is ApiResult.HttpError -> {
                            _user = repository.getUser()
                            state.value = ProfileState.ProfileImageUpdated
                        }
                        is ApiResult.ExceptionResult -> {
                            _user = repository.getUser()
                            state.value = ProfileState.ProfileImageUpdated
                        }
                        is ApiResult.SuccessResult -> {
                            // The flag is cleared only after the profile is fetched and saved.
                            dataStoreRepository.setMandatoryProfileApiCall(false)
                            _user = getProfileResult.value.convertToVgUser().also { repository.saveUser(it) }
                            state.value = ProfileState.ProfileImageUpdated
                        }
                    }
                }
            }
        }
    }

}
