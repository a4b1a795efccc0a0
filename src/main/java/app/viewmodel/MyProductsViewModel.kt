/*
 * Loads the user's products from a remote call, mirrors them into local database tables and
 * publishes progress through an injected state flow. requestMyProducts sets a loading or
 * refreshing state, calls the service through apiUtil.safeApiCall, and compares the response's
 * last-updated date with the stored one. Only when the date changes does it clear and rewrite
 * products, batteries, panels and retro switches. A datastore flag for a mandatory reload picks
 * the early state and the value reported on success, and it is reset after each success. _user and
 * resources are lateinit and must be assigned before the methods that read them run.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ProductCategory
import app.data.VgBattery
import app.data.VgUser
import app.logging.Logger2
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.MyProductServiceHolder
import app.repository.MyProductsCall
import app.repository.UserRepository
import app.service.NetworkChecker
import app.state.MyProductsState
import com.lorriro.smart.webservice.product.MyProductsResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository

class MyProductsViewModel(
    val apiUtil: ApiUtil,
    private val remoteRepository: MyProductServiceHolder,
    val dataStoreRepository: DataStoreRepository,
    private val internetService: NetworkChecker,
    private val dbRepository: MyProductsDbRepository,
    private val cacheRepository: ProductDbRepository,
    private val batteryRepository: BatteryDbRepository,
    private val panelRepository: PanelDbRepository,
    val userRepository: UserDbRepository,
    val configRepository: UserRepository,
    private val talviZoRepository: TalviZoDbRepository,
    val stateFlow: MutableStateFlow<MyProductsState>,
    private val addressRepository: UserAddressDbRepository
) : ViewModel() {

    /**
     * This is the same instance as the injected stateFlow, so every state written here reaches
     * whoever supplied it.
     */
    val uiState: MutableStateFlow<MyProductsState> = stateFlow

    /**
     * Must be assigned before isPurchaseAllowed, isIndia or isDefaultAddressAdded is called, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var _user: VgUser
    /**
     * These three flags are copied from each successful response; an error result leaves their
     * previous values in place.
     */
    var forceUpdate: Boolean = false
    var recommendedUpdate: Boolean = false
    var showInAppRating:Boolean = false

    var tabList: List<ProductCategory>? = null
    /**
     * Only read when the call ends in an exception, to build the localized error message.
     */
    lateinit var resources: Resources

    /**
     * Users in India need a verified mobile number, all others a verified email; only an explicit
     * false blocks a purchase.
     */
    fun isPurchaseAllowed() : Boolean {
        if (isIndia()) {
            if (_user.mobileVerified == false) {
                return false
            }
        } else if (_user.emailVerified == false) {
            return false
        }
        return true
    }

    /** The stored product categories (the home tabs). */
    suspend fun getProductCategories(): List<ProductCategory> = cacheRepository.getAllCategories()

    fun isIndia() : Boolean {
        // Exact, case-sensitive match on the country string.
        return _user.country == "India"
    }

    fun isDefaultAddressAdded(): Boolean {
        return if (isIndia())
            // Blocks the calling thread until the address query on the IO dispatcher returns.
            runBlocking {
                withContext(Dispatchers.IO) {
                    return@withContext addressRepository.isDefaultAddressAdded()
                }
            }
        else
            !_user.address.isNullOrEmpty()
    }

    private suspend fun saveMyProducts(myProductsResponse: MyProductsResponse) {
        val myProducts =
            myProductsResponse.convertResponseToMyProduct()
        // All four stores are cleared before writing, so products missing from the new response do
        // not remain; an empty response leaves every table empty.
        dbRepository.clearMyProducts()
        batteryRepository.batteryDao.deleteAll()
        panelRepository.dao.clearAll()
        talviZoRepository.dao.deleteAll()
        if (myProducts.isNotEmpty())
            dbRepository.saveMyProducts(myProducts)
        // Each product adds its own batteries and panels; retro switches are saved even when the
        // converted list is empty.
        myProductsResponse.data.myProductsList.forEach {
            //Save battery
            val batteries: List<VgBattery> = it.convertBatteryToVgBattery()
            if (batteries.isNotEmpty()) {
                batteryRepository.saveBatteries(batteries)
            }
            //Save panels
            val panels = it.convertPanelToVgPanel()
            if (panels.isNotEmpty())
                panelRepository.savePanels(panels)
            //Save RetroSwitches
            talviZoRepository.saveRetroSwitches(it.convertTalviZoResponse())
        }
    }

    suspend fun isValidFcmToken() : Boolean {
        val currentFcmToken : String? = userRepository.getUser().fcmToken
        val cacheFcmToken : String = dataStoreRepository.getFcmToken()
        // Returns false when the cached token is blank, and a null user token never equals a
        // non-blank cached one.
        return cacheFcmToken.isNotBlank() && currentFcmToken == cacheFcmToken
    }


    fun requestMyProductsIfMandatoryUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            // A flag that was never stored (null) is treated as false.
            val isMandatoryMyProductsRequired: Boolean =
                dataStoreRepository.getMandatoryMyProductsApiCall() ?: false
            if (isMandatoryMyProductsRequired) {
                requestMyProducts()
            } else {
                // This nested launch uses viewModelScope's default main dispatcher instead of IO.
                viewModelScope.launch {
                    CheckForAppUpdateSuspend(this@MyProductsViewModel)()
                }
            }
        }
    }

    private suspend fun postErrorMessage(errorMessage: String?) {
        // With cached products, the error is hidden and a success(false) state keeps the cached
        // list on screen; without them, errorMessage must be non-null.
        if (dbRepository.isMyProductsAvailable()) {
            uiState.value = MyProductsState.MyProductsApiSuccess(false)
        } else {
            uiState.value = MyProductsState.MyProductsApiError(errorMessage!!)
        }
    }


    fun requestMyProducts() {
        // A request still in progress leaves the state in one of these two values, so repeated
        // calls return here.
        if (uiState.value is MyProductsState.MyProductsRefreshing || uiState.value is MyProductsState.MyProductsLoading) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            var isMandatory = false
            // When offline with cached data, no call is made and the state stays Loading.
            if (!internetService.isConnected() && dbRepository.isMyProductsAvailable()) {
                uiState.value = MyProductsState.MyProductsLoading
                return@launch
            }
            // With no cache the UI shows Refreshing; with a cache, the mandatory flag chooses
            // Refreshing (true) or Loading (false).
            if (!dbRepository.isMyProductsAvailable()) {
                uiState.value = MyProductsState.MyProductsRefreshing
            } else {
                isMandatory =
                    dataStoreRepository.getMandatoryMyProductsApiCall() ?: false
                uiState.value = if (isMandatory) {
                    MyProductsState.MyProductsRefreshing
                } else {
                    MyProductsState.MyProductsLoading
                }
            }
            when (val myProductsResult = apiUtil.safeApiCall {
                    // The launch flag is read inside the safe call and passed to MyProductsCall.
                    val isAppLaunch = dataStoreRepository.isAppLaunch()
                    withContext(Dispatchers.IO) { MyProductsCall(remoteRepository, isAppLaunch)() }
                }) {
                is ApiResult.SuccessResult -> {
                    val myProductsResponse: MyProductsResponse =
                        myProductsResult.value as MyProductsResponse
                    // Cleared after the first success, so later calls send false.
                    dataStoreRepository.setAppLaunch(false)
                    val lastUpdatedTimeFromResponse: String =
                        myProductsResponse.data.lastUpdatedDate
                    val lastUpdatedTimeFromCache: String? =
                        dataStoreRepository.getMyProductLastUpdatedTime()
                    // A null cached date never matches, so the first response is always saved.
                    if (lastUpdatedTimeFromResponse.contentEquals(lastUpdatedTimeFromCache)) {
                        Logger2.debug(
                            TAG,
                            "Last updated time is same"
                        )
                    } else {
                        Logger2.debug(
                            TAG,
                            "Last updated time is Different. MyProducts response replaced"
                        )
                        // Marks the data as changed, so the success state below reports true.
                        dataStoreRepository.setMandatoryMyProductsApiCall(true)
                        dataStoreRepository.setMyProductLastUpdatedTime(lastUpdatedTimeFromResponse)
                        saveMyProducts(myProductsResponse)
                    }
                    forceUpdate = myProductsResponse.forceUpdate
                    recommendedUpdate = myProductsResponse.recommendedUpdate
                    showInAppRating = myProductsResponse.showInAppRating
                    val appLaunch: Boolean? =
                        dataStoreRepository.getMandatoryMyProductsApiCall()
                    // A flag never set before is set to true, so this success also reports true.
                    if (appLaunch == null) {
                        dataStoreRepository.setMandatoryMyProductsApiCall(true)
                    }

                    // Example: date unchanged and flag false gives MyProductsApiSuccess(false);
                    // date changed gives MyProductsApiSuccess(true).
                    uiState.value = MyProductsState.MyProductsApiSuccess(
                        dataStoreRepository.getMandatoryMyProductsApiCall() == true
                    )
                    // Reset so the next unchanged response reports false and the early state is
                    // Loading.
                    dataStoreRepository.setMandatoryMyProductsApiCall(false)

                }
                is ApiResult.HttpError -> {
                    postErrorMessage(myProductsResult.message)
                }
                is ApiResult.ExceptionResult -> {
                    // Exceptions show the localized network message; HTTP errors pass the server's
                    // message.
                    val errorMessage =
                        resources.getString(R.string.network_error_not_reachable)
                    postErrorMessage(errorMessage)
                }
            }
        }
    }


    companion object {
        private const val TAG = "MyProducts"
    }

}
