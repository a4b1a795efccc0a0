/*
 * Holds the startup checks that decide what the splash screen does next. It makes sure an FCM
 * token is stored, then moves the shared state flow to Idle. It compares server update timestamps
 * with the locally saved ones and keeps the stale entries in pendingSyncItems. isSyncRequired
 * reads that list, so handleUpdateInfo must run before it for changed timestamps to count.
 */
package app.viewmodel

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import app.data.VgApiUpdateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.SaveFcmTokenAction
import repository.local.UserDbRepository
import app.logging.Logger2
import app.network.ApiUtil
import app.repository.ConfigurationServiceHolder
import app.service.NetworkChecker
import app.state.ScanStatus

class SplashViewModel(
    val dataStoreRepository: DataStoreRepository,
    val viewState: MutableStateFlow<ScanStatus>,
    private val profileRepository: UserDbRepository,
    val apiRepository: ConfigurationServiceHolder,
    private val settingsRepository: ConfigurationDbRepository,
    private val internetService: NetworkChecker,
    val apiUtil: ApiUtil,
) : ViewModel() {

    /**
     * Same MutableStateFlow instance as viewState, so a write through either name is seen by
     * collectors of both.
     */
    val uiState = viewState
    /**
     * Filled only by handleUpdateInfo and never cleared here, so each call appends to what earlier
     * calls added.
     */
    val pendingSyncItems = arrayListOf<VgApiUpdateInfo>()
    suspend fun getFirebaseToken() {
        val token = dataStoreRepository.getFcmToken()
        // The Firebase callback is not a coroutine, so it launches one to call the suspending
        // storeFcmToken. Idle is set only after that finishes, or here at once when a token is
        // already stored.
        if (token.isBlank()) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    viewModelScope.launch { storeFcmToken(task) }
                }
        } else {
            viewState.value = ScanStatus.Idle
        }
    }

    suspend fun isSyncRequired(): Boolean {
        // Any stale server entry forces a sync, even if the profile is current.
        if (isProfileUpdateRequired() || pendingSyncItems.isNotEmpty()) {
            return true
        }

        // Sync is needed while no update info has been saved yet
        return !settingsRepository.isUpdateInfoAlreadySaved()
    }

    suspend fun isProfileUpdateRequired(): Boolean {
        if (!profileRepository.isUserDataAvailableInDb()) {
            // User is not available in local DB
            return true
        }

        // A missing flag counts as false, so only an explicit true forces the profile call.
        val isProfileApiCallRequired = dataStoreRepository
            .getMandatoryProfileApiCall()
            ?: false

        if (isProfileApiCallRequired) {
            return true
        }
        return false
    }

    /**
     * Returns false in one case only: update info is saved, a user is stored, and there is no
     * connection. A first run with no saved update info proceeds even offline.
     */
    suspend fun isReadyToProceed(): Boolean {
        // No update info in DB, proceed irrespective of internet
        if (!settingsRepository.isUpdateInfoAlreadySaved()) return true

        // Stored user but no internet connection
        if (profileRepository.isUserDataAvailableInDb() && !internetService.isConnected()) {
            return false
        }

        return true
    }

    suspend fun getDarkModeId(): Int =
        if (profileRepository.isUserDataAvailableInDb()) {
            // The stored mode is text. "2" gives 2, and null or a non-numeric value such as "dark"
            // falls back to 1.
            profileRepository.getUser().darkMode?.toIntOrNull() ?: 1
        } else {
            1
        }

    private suspend fun storeFcmToken(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            Logger2.debug("SplashViewModel", "FCM TOKEN received")
            dataStoreRepository.dataStore.edit(SaveFcmTokenAction(token))
        }
        // Set even when the task failed, so the splash screen is not left waiting. In that case no
        // token is saved.
        viewState.value = ScanStatus.Idle
    }

    suspend fun handleUpdateInfo(updateInfoResponse: UpdateInfoResponse) {
        Logger2.debug("SplashViewModel", "SplashViewModel-handleUpdateInfo")
        // Only locally saved rows are walked, so a server entry with no local row is never queued.
        val localList = settingsRepository.updateInfoDao.getAll()
        val apiResponseList = updateInfoResponse.data.updateInfo

        localList.forEach {
            val apiST = it.lastUpdatedTime
            // apiId picks the server timestamp to compare. For example, a row with apiId 4 whose
            // time differs from states is queued. Ids outside 1 to 7 are ignored.
            when (it.apiId) {
                1 -> if (apiResponseList.help != apiST) pendingSyncItems.add(it)
                2 -> if (apiResponseList.batteryBrands != apiST) pendingSyncItems.add(it)
                3 -> if (apiResponseList.solarPanelBrand != apiST) pendingSyncItems.add(it)
                4 -> if (apiResponseList.states != apiST) pendingSyncItems.add(it)
                5 -> if (apiResponseList.product != apiST) pendingSyncItems.add(it)
                6 -> if (apiResponseList.solarCalculator != apiST) pendingSyncItems.add(it)
                7 -> if (apiResponseList.country != apiST) pendingSyncItems.add(it)
                else -> {
                }
            }
        }

    }
}
