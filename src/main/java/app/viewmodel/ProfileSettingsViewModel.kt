/*
 * Backs the profile settings screen: it loads profile data, logs out, deactivates the account and
 * wipes the user's local stores. Results and failures go through the shared uiState flow.
 * Deactivation runs the server call on the IO dispatcher. On success, clearSession deletes the
 * local data first and only then emits ApiErrorRetrying. An HTTP or exception result leaves the
 * data in place and emits an ApiError instead.
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import repository.ProductConnectionDbRepository
import app.data.GeofenceDao
import app.data.VgUser
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import app.network.ApiUtil
import app.repository.OnboardingDataSource
import app.repository.UserRepository
import app.state.ApiErrorState
import app.state.ApiErrorState.ApiErrorRetrying
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.repository.DeactivateContinuation
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileSettingsViewModel(
    val onboardingDataSource: OnboardingDataSource,
    val userRepository: UserRepository,
    val uiState: MutableStateFlow<ApiErrorState>,
    val apiUtil: ApiUtil,
    private val dataStoreRepository: DataStoreRepository,
    private val userAddressDbRepository: UserAddressDbRepository,
    val userDbRepository: UserDbRepository,
    val resources: Resources,
    private val myProductsDbRepository: MyProductsDbRepository,
    private val geofenceDao: GeofenceDao,
    private val panelDbRepository: PanelDbRepository,
    private val batteryDbRepository: BatteryDbRepository,
    private val talviZoDbRepository: TalviZoDbRepository,
    private val productConnectionDbRepository: ProductConnectionDbRepository,
) : ViewModel() {

    var settingsBinding: VgUser? = null
    /**
     * Refers to the same flow object as uiState, so a value set through either name is seen
     * through both.
     */
    val apiErrorState: MutableStateFlow<ApiErrorState> = uiState
    var user: VgUser? = null

    fun requestProfileData() {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch { RequestProfileDataSuspend(this@ProfileSettingsViewModel)() }
    }

    suspend fun logout() = LogoutContinuation(this).execute()

    /** Deletes the account on the server (DELETE v1/user/profile), then ends the session. */
    suspend fun deactivateAccount() {
        // Clears any earlier error before the call, so only this attempt's outcome is shown
        // afterwards.
        uiState.value = ApiErrorState.ApiErrorIdle
        when (val response = apiUtil.safeApiCall { withContext(Dispatchers.IO) { DeactivateContinuation(onboardingDataSource)() } }) {
            is ApiResult.SuccessResult -> clearSession()
            is ApiResult.HttpError -> uiState.value =
                ApiErrorState.ApiError(resources.getString(R.string.deactivate_account), response.message)
            is ApiResult.ExceptionResult -> uiState.value =
                ApiErrorState.ApiError(resources.getString(R.string.deactivate_account), resources.getString(R.string.network_error_not_reachable))
        }
    }
    suspend fun clearSession() {
        // Clearing finishes before the state is emitted, so observers reacting to
        // ApiErrorRetrying find local data already gone.
        clearUserData()
        uiState.value = ApiErrorRetrying
    }
    suspend fun clearUserData() {
        // markAppLaunched runs after clearAll, so the launched flag survives the wipe; swapping
        // these two lines would erase it again.
        dataStoreRepository.clearAll()
        dataStoreRepository.markAppLaunched()

        // Stores are cleared one after another; if one call throws, the stores after it are left
        // untouched and clearSession never emits its state.
        userAddressDbRepository.dao.deleteAll()
        userDbRepository.userDao.deleteAll()
        myProductsDbRepository.clearMyProducts()
        geofenceDao.deleteAll()
        panelDbRepository.dao.clearAll()
        batteryDbRepository.batteryDao.deleteAll()
        talviZoDbRepository.dao.deleteAll()
        productConnectionDbRepository.productConnectionDao.deleteAll()
    }

    /**
     * Falls back to 0 when preferredLanguage is null or not a number, e.g. "3" gives 3 and "en"
     * gives 0.
     */
    suspend  fun getCurrentPreferredLanguageId(): Int =
        userDbRepository.getUser().preferredLanguage?.toIntOrNull() ?: 0
}
