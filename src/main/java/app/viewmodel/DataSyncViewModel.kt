/*
 * Brings locally stored reference data up to date with the server and reports progress through a
 * shared SyncState flow. filterChangedUpdates compares the server's per-API update dates with the
 * stored VgApiUpdateInfo records and fills pendingUpdates. handleUpdateInfo then turns that list
 * into an ordered queue of suspend tasks and runs the first, and runNextTask advances through the
 * rest. The save methods persist each response and record its new date, so a later comparison
 * treats that API as current. filterChangedUpdates must run before handleUpdateInfo, since the
 * queue is built only from pendingUpdates.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorriro.smart.webservice.calculator.ConfigurationDetails
import com.lorriro.smart.webservice.configuration.BatteryBrandResponse
import com.lorriro.smart.webservice.configuration.PanelBrandResponse
import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import com.lorriro.smart.webservice.country.CountryListResponse
import com.lorriro.smart.webservice.product.HelpResponse
import com.lorriro.smart.webservice.product.ProductModelResponse
import com.lorriro.smart.webservice.user.ProfileResponse
import com.lorriro.smart.webservice.user.StatesResponse
import app.data.VgApiUpdateInfo
import app.network.ApiUtil
import app.repository.ConfigurationServiceHolder
import app.repository.ProductDataSource
import app.repository.UserRepository
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.ProductDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import app.state.SyncState
import app.logging.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * uiState is the flow the sync state is published to; collectors see it move to Paused when a
 * chain starts and to Synced at the end.
 */
class DataSyncViewModel(
    val uiState: MutableStateFlow<SyncState>,
    val syncUseCase: ProductDataSource,
    val productRepository: ProductDbRepository,
    val dataStoreRepository: DataStoreRepository,
    val stateUseCase: ConfigurationServiceHolder,
    val syncRepository: ConfigurationDbRepository,
    val settingsUseCase: UserRepository,
    private val addressRepository: UserAddressDbRepository,
    val userRepository: UserDbRepository,
    val authClient: com.lorriro.smart.webservice.calculator.OnGridSolarCalculatorService,
    val apiUtil: ApiUtil
    ) : ViewModel(){

    lateinit var resources: Resources

    /**
     * Refers to the same flow object as uiState, so a write through either name is seen by
     * collectors of both.
     */
    val dispatcher: MutableStateFlow<SyncState> = uiState

    /**
     * Filled by filterChangedUpdates and read by handleUpdateInfo; it holds at most one entry per
     * stored record, plus one for each id from 1 to 7 that has no stored record.
     */
    var pendingUpdates = arrayListOf<VgApiUpdateInfo>()

    /**
     * Queue of pending sync steps, rebuilt from scratch by each handleUpdateInfo call.
     */
    private val syncTasks = arrayListOf<suspend () -> Unit>()

    /**
     * Position of the task currently running in syncTasks; reset to 0 by handleUpdateInfo and
     * advanced only by runNextTask.
     */
    private var currentTaskIndex = 0

    fun checkSyncDataStatus() {
        Logger2.error("DataSyncViewModel", "DataSyncViewModel- checkSynDataStatus")
        viewModelScope.launch {
            // Launched in viewModelScope, so Synced is set after this method returns rather
            // than during the chain.
            dispatcher.value = SyncState.Synced
        }
    }

    // Keeps only the stored records whose date differs from the server's update info
    suspend fun filterChangedUpdates(updateInfoResponse: UpdateInfoResponse) {
        // APIs with a stored record are compared with the server's dates; an API with no record
        // yet (a first sync) is queued as well.
        val savedUpdates = syncRepository.updateInfoDao.getAll()
        val newUpdate = updateInfoResponse.data.updateInfo
        pendingUpdates.clear()

        for (record in savedUpdates) {
            val savedDate = record.lastUpdatedTime
            val apiId = record.apiId

            // The ids map to help 1, battery brands 2, panel brands 3, states 4, products 5, solar
            // calculator 6 and country 7, matching the ids the save methods record. For example, a
            // stored id 2 record dated X against a server batteryBrands date of Y is queued, equal
            // dates are skipped, and ids outside 1 to 7 are never queued here.
            val isNewer = when (apiId) {
                1 -> newUpdate.help          != savedDate
                2 -> newUpdate.batteryBrands != savedDate
                3 -> newUpdate.solarPanelBrand != savedDate
                4 -> newUpdate.states                != savedDate
                5 -> newUpdate.product != savedDate
                6 -> newUpdate.solarCalculator != savedDate
                7 -> newUpdate.country != savedDate
                else -> false
            }

            if (isNewer) pendingUpdates.add(record)
        }
        // Ids with no stored record get a placeholder with an empty date; for example, if only ids
        // 1 to 6 are stored, id 7 is appended here without any comparison.
        for (apiId in 1..7) {
            if (savedUpdates.none { it.apiId == apiId }) pendingUpdates.add(VgApiUpdateInfo(apiId, ""))
        }
    }

    // Queues one sync task per outdated API, plus a final status check, and starts the first
    suspend fun handleUpdateInfo() {
        syncTasks.clear()
        currentTaskIndex = 0
        Logger2.debug("DataSyncViewModel", "DataSyncViewModel- handleUpdateInfo")

        // Tasks follow the order of pendingUpdates; a record whose id is outside 1 to 7 adds no
        // task.
        for (record in pendingUpdates) {
            when (record.apiId) {
                1 -> syncTasks.add { requestHelp() }
                2 -> syncTasks.add { requestBatteryBrands() }
                3 -> syncTasks.add { RequestPanelBrandsReference(this)() }
                4 -> syncTasks.add { DataSyncRequestStatesReference(this)() }
                5 -> syncTasks.add { RequestProductListReference(this)() }
                6 -> syncTasks.add { DataSyncTariffListRequestReference(this)() }
                7 -> syncTasks.add { RequestCountryReference(this)() }
            }
        }
        // The profile is fetched when no user is stored yet or the mandatory-profile flag is set.
        if (syncIfEnabled()) syncTasks.add { RequestProfileContinuation(this)() }
        syncTasks.add { checkSynDataStatus() }
        if (syncTasks.isNotEmpty()) {
            // Paused is set before the chain starts, and checkSyncDataStatus later sets Synced.
            uiState.value = SyncState.Paused
            // Only the first task runs here; each later task runs only when runNextTask is called.
            syncTasks[currentTaskIndex]()
        }
    }

    /**
     * Moves to the next queued task and runs it. Once the index passes the end, further calls do
     * nothing, and a new chain can start only through handleUpdateInfo, which resets the index.
     */
    suspend fun runNextTask() {
        currentTaskIndex++
        if (currentTaskIndex < syncTasks.size) {
            syncTasks[currentTaskIndex]()
        }
    }

    // True when no user is stored yet, otherwise the stored mandatory-profile-call flag
    private suspend fun syncIfEnabled(): Boolean {
        if (!userRepository.isUserDataAvailableInDb()) {
            return true
        }
        // Compared with true so that a stored null and a stored false both skip the profile
        // request.
        return dataStoreRepository.getMandatoryProfileApiCall() == true
    }

    /**
     * Saves the battery list, then records the server's date under id 2 so that the next
     * filterChangedUpdates finds it unchanged.
     */
    suspend fun saveBatteryBrands(res: BatteryBrandResponse) {
        syncRepository.saveBatteryList(res.convertToVgBatteryList())
        saveUpdateRecord(2, res.data.lastUpdatedDate)
    }

    /**
     * Stores the countries, then the time zones of each country in the list, and finally records
     * the date under id 7.
     */
    suspend fun saveCountries(res: CountryListResponse) {
        syncRepository.saveCountries(res.convertToVgCountry())
        res.data.countryList.forEach {
            syncRepository.saveTimeZones(it.convertToVgTimeZone())
        }
        saveUpdateRecord(7, res.data.lastUpdatedDate)
    }

    suspend fun savePanelBrands(res: PanelBrandResponse) {
        syncRepository.savePanelList(res.convertToVgPanelList())
        saveUpdateRecord(3, res.data.lastUpdatedDate)
    }

    suspend fun saveProducts(res: ProductModelResponse) {
        productRepository.saveAllCategories(res.getProductList())
        // A response with null data records an empty date, which differs from any non-empty server
        // date, so products are queued again on the next comparison.
        saveUpdateRecord(5, res.data?.lastUpdatedDate.orEmpty())
    }

    /**
     * No update record is written for the profile; whether it is fetched depends only on
     * syncIfEnabled.
     */
    suspend fun saveProfile(res: ProfileResponse) {
        userRepository.saveUser(res.convertToVgUser())
        addressRepository.saveAllAddress(res.userAddresses)
    }

    suspend fun saveConfiguration(res: ConfigurationDetails) {
        syncRepository.saveStateTariffList(res.data.stateList)
        syncRepository.saveSolarModelList(res.data.model)
        saveUpdateRecord(6, res.data.lastUpdatedDate)
    }

    suspend fun saveStates(res: StatesResponse) {
        syncRepository.saveStates(res.convertToVgState())
        res.data.addressStates.forEach {
            syncRepository.saveDistrict(it.convertToVgDistrict())
        }
        saveUpdateRecord(4, res.data.lastUpdatedDate)
    }
    suspend fun saveHelp(res: HelpResponse) {
        syncRepository.saveUserAssistance(res.convertResponseToUserAssistance())
        syncRepository.saveUserAssistanceModel(res.convertResponseToModelUserAssistance())
        // When the date is null, no record is written, so with no earlier record help is queued
        // again as missing on the next comparison.
        res.data?.lastUpdatedDate?.let { saveUpdateRecord(1, it) }
    }

    /**
     * Falls back to 1 when no user is stored or the stored value is null or not an integer; for
     * example, "3" gives 3 and "en" gives 1.
     */
    suspend fun getAppLanguageId(): Int{
        return if (userRepository.isUserDataAvailableInDb())
            userRepository.getUser().appLanguage?.toIntOrNull() ?: 1
        else 1
    }

    /**
     * Uses the same fallback rule as getAppLanguageId.
     */
    suspend fun getDarkModeId(): Int{
        return if (userRepository.isUserDataAvailableInDb())
            userRepository.getUser().darkMode?.toIntOrNull() ?: 1
        else 1
    }

    /**
     * Unlike the two methods above, this reads the stored user without first checking that one
     * exists.
     */
    suspend fun getProfileImageUrl(): String? {
        return userRepository.getUser().profileImageUrl
    }

    /**
     * Writes the record that filterChangedUpdates compares against; each save method passes the id
     * that matches its API.
     */
    private suspend fun saveUpdateRecord(apiId: Int, lastUpdatedTime: String){
        syncRepository.updateInfoDao.insert(VgApiUpdateInfo(apiId, lastUpdatedTime))
    }
}
