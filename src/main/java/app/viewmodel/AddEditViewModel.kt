/*
 * Base view model for the add/edit product forms. Subclasses supply the mode, max length, product
 * type, title, scanned-code handling and form check. This class holds the shared form selections
 * and reports each validation or scan outcome by writing a ScanEvent into the shared state flow.
 * The country and time-zone pickers read the lateinit countryList through getCountryList, so it
 * must be assigned before buildCountryItems, buildStateItems or getSelectedCountry run.
 * selectedCountryId and selectedStateId mark which rows are checked. The scan methods call the
 * product repository through apiUtil and map each ApiResult to a success or error event.
 */
package app.viewmodel

import android.content.res.Resources
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.CountryTimeZone
import app.data.MyProduct
import app.data.VgTimeZone
import app.model.BottomSheetSelectionItem
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.ProductDataSource
import app.state.ScanEvent
import com.google.gson.Gson
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.scan.ScanResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import java.util.TimeZone
import java.util.regex.Pattern

abstract class AddEditViewModel(
    protected val state: MutableStateFlow<ScanEvent>,
    private val productRepository: ProductDataSource,
    val settingsRepository: ConfigurationDbRepository,
    private val dataStoreRepository: DataStoreRepository,
    private val apiUtil: ApiUtil,
    val resources: Resources,
    private val gson: Gson
) : ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * updateTimeZone and isProductLoaded test isInitialized first.
     */
    lateinit var myProduct: MyProduct
    /**
     * This is the same flow object as state, so writes through state reach collectors of uiState.
     */
    val uiState = state
    var currentCountry: CountryTimeZone? = null

    lateinit var countryList: List<CountryTimeZone>
    var searchText: String = ""
    var selectedCode: String = ""
    /**
     * The value -1 means no country has been picked, and getSelectedCountry then falls back to
     * currentCountry; the same -1 in selectedStateId matches no time zone.
     */
    var selectedCountryId: Int = -1
    var selectedStateId: Int = -1

    var addProductRequest: AddProductRequest? = null
    var timeZoneId: String? = null
    abstract fun isEditMode(): Boolean
    abstract fun isReadOnly(): Boolean
    abstract fun getMaxLength(): Int
    abstract fun getProductType(): String
    abstract fun getTitleRes(): Int
    abstract fun onCodeScanned(code: String)
    abstract fun isFormValid(): Boolean



    /** What the add-product screens start from: the product's time zone, then the country list. */
    fun initialize() {
        // This runs synchronously before the coroutine starts, so timeZoneId is already set when
        // initialize returns.
        updateTimeZone()
        viewModelScope.launch { FetchCountriesCoroutine(this@AddEditViewModel).run() }
    }

    fun updateState(state: ScanEvent.ProductSpecificValidationError) {
        this.state.value = state
    }
    /**
     * Uses the loaded product's timeZone when it is non-blank; a missing product, null, "" or "  "
     * all fall back to the device default zone id.
     */
    fun updateTimeZone(){
        val tz = TimeZone.getDefault()
        if(::myProduct.isInitialized ) {
            val timeZone = getMyProduct().timeZone
            if (!timeZone.isNullOrBlank())
                timeZoneId = timeZone
            else
                timeZoneId = tz.id
        }
        else
            timeZoneId = tz.id
    }
    /**
     * The public property countryList already generates a JVM getter named getCountryList, so this
     * function needs another JVM name to compile.
     */
    @JvmName("countryListOrThrow")
    protected fun getCountryList(): List<CountryTimeZone> {
        return countryList
    }

    /**
     * An optional hint row (id 0) comes first, then one row per country whose name contains the
     * search text, ignoring case; a null or "" search keeps every country. For example, "ind"
     * keeps "India" and "Indonesia". A row is checked when its countryId equals selectedCountryId.
     */
    fun buildCountryItems(search: String?, showSearchHint: Boolean): ArrayList<BottomSheetSelectionItem> {
        val items = ArrayList<BottomSheetSelectionItem>()
        if (showSearchHint)
            items.add(BottomSheetSelectionItem(0, 1, resources.getString(R.string.search_country)))
        val filteredCountryList = if (!search.isNullOrEmpty()) {
            getCountryList().filter { it.country.countryName.contains(search, ignoreCase = true) }
        } else {
            getCountryList()
        }
        for (countryStates in filteredCountryList) {
            val country = countryStates.country
            val item =
                BottomSheetSelectionItem(country.countryId, title = country.countryName).apply {
                    checked = country.countryId == selectedCountryId
                }
            items.add(item)
        }
        return items
    }

    /**
     * Both branches use !!, so this throws if selectedCountryId is missing from countryList or if
     * currentCountry is still null.
     */
    fun getSelectedCountry(): CountryTimeZone {
        return if (selectedCountryId != -1){
            getCountryList().find { it.country.countryId == selectedCountryId }!!
        }else {
            currentCountry!!
        }
    }

    /** True once a product (the one being edited) is loaded into myProduct. */
    val isProductLoaded: Boolean get() = ::myProduct.isInitialized

    /**
     * Renamed on the JVM because the myProduct property already generates getMyProduct.
     */
    @JvmName("loadedProduct")
    fun getMyProduct(): MyProduct {
        return myProduct
    }

    /**
     * Lists the time zones of the selected country, with gmtOffset as the description, and checks
     * the row whose id equals selectedStateId.
     */
    fun buildStateItems(): ArrayList<BottomSheetSelectionItem> {
        val country = getSelectedCountry()
        val items = ArrayList<BottomSheetSelectionItem>()
        for (state in country.vgTimeZones) {
            val item = BottomSheetSelectionItem(state.timeZoneId, title = state.timeZone, desc = state.gmtOffset).apply {
                checked = state.timeZoneId == selectedStateId
            }
            items.add(item)
        }
        return items
    }

    /**
     * Returns null when selectedStateId is -1 or belongs to another country.
     */
    fun findSelectedState(country: CountryTimeZone): VgTimeZone? {
        return country.vgTimeZones.find { it.timeZoneId == selectedStateId }
    }

    fun validateCountry(country: String?, showError: Boolean): Boolean {
        // The value is trimmed first, so whitespace-only input counts as empty here.
        return if (country?.trim().isNullOrEmpty()) {
            state.value = ScanEvent.EmptyCountryName(showError)
            false
        } else {
            state.value = ScanEvent.Idle
            true
        }
    }

    fun validateDealerNumber(phone: String?, showError: Boolean): Boolean {
        // Null or "" passes, so the number is optional. Otherwise it must match Patterns.PHONE, be
        // exactly 10 characters after trimming, and then match a leading 6–9 followed by nine
        // digits. For example, "9876543210" passes, "5876543210" fails the regex, and
        // "+919876543210" fails the length check.
        if (phone.isNullOrEmpty()) {
            state.value = ScanEvent.CrmSubmissionLoading
            return true
        } else if (!Patterns.PHONE.matcher(phone).matches() || phone.trim().length != 10) {
            state.value = ScanEvent.InvalidDealerContact(showError)
            return false
        } else {
            val modifiedValue = phone.trim()
            val pattern = "^[6-9]\\d{9}$"
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(modifiedValue)
            return if (matcher.matches()) {
                state.value = ScanEvent.CrmSubmissionLoading
                true
            } else {
                state.value = ScanEvent.InvalidDealerContact(showError)
                false
            }
        }
    }

    fun validateDealerName(dealerName: String?, showError: Boolean): Boolean {
        val pattern = "^[a-zA-Z ]+$"
        // Null or blank input passes. Otherwise the trimmed value may hold only ASCII letters and
        // spaces, so "Ab Cd" passes and "Ab1" fails.
        if (!dealerName?.trim().isNullOrEmpty() && !Pattern.compile(pattern).matcher(dealerName!!.trim()).matches()) {
            state.value = ScanEvent.InvalidDealerName(showError)
            return false
        } else {
            state.value = ScanEvent.Loading
            return true
        }
    }

    fun validateNickName(nickName: String?, showError: Boolean): Boolean {
        // Only null or "" fails. Unlike validateCountry, whitespace-only input passes.
        return if (nickName.isNullOrEmpty()) {
            state.value = ScanEvent.EmptyNickName(showError)
            false
        } else {
            state.value = ScanEvent.LocationFetching
            true
        }
    }

    fun validateTimeZone(timezone: String?, showError: Boolean): Boolean {
        return if (timezone?.trim().isNullOrEmpty()) {
            state.value = ScanEvent.EmptyTimeZone(showError)
            false
        } else {

            // The picker's prompt text is rejected like an empty value, so an unchanged
            // placeholder is never accepted as a time zone.
            if (timezone!!.trim() == resources.getString(R.string.select_your_timezone)) {
                state.value = ScanEvent.EmptyTimeZone(showError)
                return false
            }
            state.value = ScanEvent.SupportRequestLoading
            true
        }
    }

    fun setIdle() {
        state.value = ScanEvent.WarrantyLoading
    }




    fun scanBattery(scannedCode: String) {
        // No request is sent while the state is Reset.
        if(uiState.value is ScanEvent.Reset)
            return
        viewModelScope.launch {
            // ProductCleared is emitted before the network call so observers drop the previous
            // result while the request runs.
            state.value = ScanEvent.ProductCleared
            val event = apiUtil.safeApiCall {
                productRepository.scanProduct(scannedCode, 2, null)
            }
            when (event) {
                is ApiResult.SuccessResult -> {
                    // Assumes the success value is a ScanResponse; any other type throws
                    // ClassCastException.
                    val product = (event.value as ScanResponse).data.product
                    state.value = ScanEvent.BatteryScanSuccess(product)
                }

                is ApiResult.HttpError -> {
                    // !! throws if the HTTP error carries no message.
                    state.value = ScanEvent.BatteryScanError(event.message!!)
                }

                is ApiResult.ExceptionResult -> {
                    // Any exception, whatever its cause, is shown to the user as the
                    // invalid-QR-code text.
                    state.value =
                        ScanEvent.BatteryScanError(resources.getString(R.string.invalid_qr_code))
                }
            }

        }
    }

    /**
     * Same flow as scanBattery, but it passes 3 as the second argument and emits the panel events.
     */
    fun scanPanel(scannedCode: String) {
        if(uiState.value is ScanEvent.Reset)
            return
        viewModelScope.launch {
            state.value = ScanEvent.ProductCleared
            val event = apiUtil.safeApiCall {
                productRepository.scanProduct(scannedCode, 3, null)
            }
            when (event) {
                is ApiResult.SuccessResult -> {
                    val panelProduct = (event.value as ScanResponse).data.product
                    state.value = ScanEvent.PanelScanSuccess(panelProduct)
                }

                is ApiResult.HttpError -> {
                    state.value = ScanEvent.PanelScanError(event.message!!)
                }

                is ApiResult.ExceptionResult -> {
                    state.value =
                        ScanEvent.PanelScanError(resources.getString(R.string.invalid_qr_code))
                }
            }

        }
    }

}
