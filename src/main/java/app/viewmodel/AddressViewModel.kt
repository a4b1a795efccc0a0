/*
 * Fills an address form from a geocoded position or a postal lookup, saves addresses through the
 * profile API and keeps a cached list of saved addresses from the local database. Each step
 * reports progress and results by writing an AddressState2 value into the state flow passed in.
 * State and district matches are kept in selectedState and selectedDistrict between calls.
 * mStateDistricts and geocoder must be assigned before geocoding or selection is used, and
 * selectDistrict only works after a state has been selected.
 */
package app.viewmodel

import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.StateDistricts
import app.data.VgDistrict
import app.data.VgUserAddress
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.ConfigurationServiceHolder
import app.repository.PostalLocationFetch
import app.repository.UserRepository
import app.state.AddressState2
import com.lorriro.smart.webservice.user.ProfileUpdateRequest
import com.lorriro.smartv2.R
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.UserAddressDbRepository

class AddressViewModel(
    val profileRepository: UserRepository,
    val apiUtil: ApiUtil,
    val dataStoreRepository: DataStoreRepository,
    val userAddressDbRepository: UserAddressDbRepository,
    val resources: Resources,
    val addressRepository: ConfigurationServiceHolder,
    val state: MutableStateFlow<AddressState2>,
    val preferences: DataStoreRepository,
    val appSettings: ConfigurationDbRepository
) : ViewModel() {
    /**
     * Holds saved VgUserAddress rows, not states; filled by loadAddressesFromLocal and searched by
     * findCityById.
     */
    val states = MutableStateFlow<List<VgUserAddress>>(listOf())
    /**
     * Must be assigned before applyGeocodedAddress or selectState runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mStateDistricts: List<StateDistricts>
    var selectedState: StateDistricts? = null
    var selectedDistrict: VgDistrict? = null
    /**
     * If this is unset when reverseGeocode runs, the access throws inside a try block, so the form
     * only receives AddressClearRequested.
     */
    lateinit var geocoder: Geocoder
    /** The current-location fix for the address form (LocationFetchContinuation); set where the view model is built. */
    lateinit var locationClient: com.google.android.gms.location.FusedLocationProviderClient
    /** Save/delete outcomes in the edit-address screen's own form (its collectEditAddressState). */
    val editAddressState = MutableSharedFlow<EditAddressState>()
    /** Set while an address is taken during registration: the success dialogs then stay on the form. */
    val registrationStatus = MutableStateFlow(false)
    var editAction = false

    /**
     * Same flow object as state, so a write through either name reaches the same observers.
     */
    val addressStates = state

    /**
     * The cached address list starts loading as soon as the view model is built.
     */
    init {
        loadAddressesFromLocal()
    }

    fun reverseGeocode(latitude: Double, longitude: Double) {
        // Posted first so the screen sees a pending request before any result arrives.
        addressStates.value = AddressState2.CurrentLocationRequested

        try {
            // From API 33 the listener overload of getFromLocation is used; older devices run the
            // blocking overload on the IO dispatcher instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(latitude, longitude, 1, AddressGeocodeListener(this))
            } else {
                viewModelScope.launch {
                    try {
                        val list = withContext(Dispatchers.IO) { geocoder.getFromLocation(latitude, longitude, 1) }
                        // A null or empty result clears the form rather than keeping stale fields.
                        if (list.isNullOrEmpty()) {
                            addressStates.value = AddressState2.AddressClearRequested
                        } else {
                            applyGeocodedAddress(list[0])
                        }
                    } catch (ex: Exception) {
                        addressStates.value = AddressState2.AddressClearRequested
                    }
                }
            }
        } catch (ex: Exception) {
            addressStates.value = AddressState2.AddressClearRequested
        }
    }

    fun fetchPostalLocation(inputString: String) {
        addressStates.value = AddressState2.AddressSaveRequested
        viewModelScope.launch {
            val result = apiUtil.safeApiCall{
                withContext(Dispatchers.IO, { PostalLocationFetch(addressRepository, inputString).fetch() })
            }
            // Only these three result kinds write a state; any other result leaves
            // AddressSaveRequested in place.
            if (result is ApiResult.SuccessResult) {
                addressStates.value = AddressState2.PostalLocationFetched(result.value.data.postalLocation)
            } else if (result is ApiResult.HttpError) {
                addressStates.value = AddressState2.PostalLocationApiError(result.message)
            } else if (result is ApiResult.ExceptionResult) {
                addressStates.value = AddressState2.PostalLocationApiError(result.cause.message)
            }
        }
    }

    /**
     * Both loops are skipped for matching on a null address, because equals against null is false,
     * so the selections stay cleared.
     */
    fun applyGeocodedAddress(address: Address?) {
        selectedState = null
        selectedDistrict = null
        for (state in mStateDistricts) {
            // Matching ignores case, so an adminArea of "kerala" selects a stateName of "Kerala".
            if (state.state.stateName.equals(address?.adminArea, true)) {
                selectedState = state
                // The district loop does not stop early, so the last matching district wins.
                for (district in state.districts) {
                    if (district.districtName.equals(address?.subAdminArea, true)) {
                        selectedDistrict = district
                    }
                }
                // Stops after the first matching state, so later states are never checked.
                break
            }
        }

        if (address == null) {
            addressStates.value = AddressState2.AddressClearRequested
        } else {
            addressStates.value = AddressState2.CoordinateLocationFetched(address)
        }
    }

    /**
     * A null id adds a new address and a non-null id updates one; street is sent as the landmark
     * field.
     */
    fun saveAddress(
        id: Int?, address: String, street: String, city: String,
        district: String, state: String, pinCode: String, isPrimary: Boolean
    ) {
        viewModelScope.launch {
            val request =
                ProfileUpdateRequest(
                    address =
                    ProfileUpdateRequest.Address(
                        id = id,
                        address = address,
                        city = city,
                        district = district,
                        isDefault = isPrimary,
                        landmark = street,
                        pin = pinCode,
                        state = state,
                    ),
                )
            addressStates.value = AddressState2.AddressSaveRequested
            val result = apiUtil.safeApiCall{ profileRepository.updateProfile(request) }
            if (result is ApiResult.SuccessResult) {
                // A successful call whose body status is not 200 is still reported as a failure,
                // with an empty message.
                if (result.value.status == HttpURLConnection.HTTP_OK) {
                    dataStoreRepository.setMandatoryProfileApiCall(true)
                    // Reload the profile after a successful save
                    viewModelScope.launch { loadProfile(id != null) }
                } else {
                    postFailure(id != null, "")
                }
            } else if (result is ApiResult.HttpError) {
                postFailure(id != null, result.message)
            } else if (result is ApiResult.ExceptionResult) {
                // A thrown exception shows the localized unreachable-network text instead of the
                // exception message.
                postFailure(id != null, resources.getString(R.string.network_error_not_reachable))
            }
        }
    }

    /**
     * The title depends on whether this was an update; a null message becomes an empty string.
     */
    fun postFailure(isUpdate: Boolean, message: String?) {
        val msg = message ?: ""
        addressStates.value =
            if (isUpdate) AddressState2.UpdateApiError(
                resources.getString(R.string.updating_address_failed),
                msg
            ) else AddressState2.AddApiError(
                resources.getString(R.string.adding_address_failed),
                msg
            )
    }

    fun resetState() {
        // Resetting writes AddressDeleted, so observers handle it as that state.
        addressStates.value = AddressState2.AddressDeleted
    }

    /**
     * A null id never matches and returns null; otherwise the first cached address with that id is
     * returned.
     */
    fun findCityById(cityId: Int?): VgUserAddress? {
        for (city in states.value) {
            if (cityId != null && city.id == cityId) {
                return city
            }
        }
        return null
    }

    /** Deletes an address on the server, then locally (DeleteAddressJob). */
    suspend fun deleteAddress(addressId: Int?) = DeleteAddressJob(this, addressId)()

    fun loadAddressesFromLocal() {
        viewModelScope.launch {
            // Replaces the whole cached list with every row in the table.
            states.value = userAddressDbRepository.dao.getAll()
        }
    }

    /**
     * Unlike geocoded matching, this comparison is exact and case-sensitive; on a miss,
     * selectedState keeps its previous value.
     */
    fun selectState(stateName: String): Boolean {
        for (state in mStateDistricts) {
            if (state.state.stateName == stateName) {
                selectedState = state
                return true
            }
        }
        return false
    }

    /**
     * Searches only the districts of the selected state; selectedDistrict is not cleared when the
     * state changes or nothing matches.
     */
    fun selectDistrict(districtName: String): Boolean {
        if (selectedState == null) {
            return false
        }
        for (district in selectedState!!.districts) {
            if (district.districtName == districtName) {
                selectedDistrict = district
                return true
            }
        }
        return false
    }
}

/** Outcomes of saving or deleting an address, as the edit-address screen reacts to them. */
sealed class EditAddressState {
    /**
     * The object cases carry no data, while Success and Error each carry a message string.
     */
    object Loading : EditAddressState()
    data class Success(val message: String) : EditAddressState()
    object DeleteSuccess : EditAddressState()
    data class Error(val message: String) : EditAddressState()
    object GoNext : EditAddressState()
}
