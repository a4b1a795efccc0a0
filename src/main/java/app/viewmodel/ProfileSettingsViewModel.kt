package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import auth.ClientDelegate
import app.core.LogoutService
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
import app.state.ApiErrorState.ApiErrorTokenFailedAndCallAgain

class ProfileSettingsViewModel(
    val onboardingDataSource: OnboardingDataSource,
    val userRepository: UserRepository,
    val uiState: MutableStateFlow<ApiErrorState>,
    val apiUtil: ApiUtil,
    private val dataStoreRepository: DataStoreRepository,
    private val clearDataUseCase: UserAddressDbRepository,
    private val logoutUseCase: UserDbRepository,
    val resources: Resources,
    private val languageUseCase: MyProductsDbRepository,
    private val preferencesStore: LogoutService,
    private val notificationUseCase: PanelDbRepository,
    private val cacheUseCase: BatteryDbRepository,
    private val deviceUseCase: TalviZoDbRepository,
    private val sessionUseCase: ClientDelegate,
) : ViewModel() {

    var settingsBinding: VgUser? = null
    /**
     * Same flow instance as uiState, exposed under a second name.
     */
    val stateFlow: MutableStateFlow<ApiErrorState> = uiState
    suspend fun clearUserDataAndNotify() {
        // Clearing finishes before the state is emitted, so observers reacting to
        // ApiErrorTokenFailedAndCallAgain find local data already gone.
        clearUserData()
        uiState.value = ApiErrorTokenFailedAndCallAgain
    }
    /**
     * Steps run in sequence. If one throws, the tables after it are left uncleared.
     */
    suspend fun clearUserData() {
        dataStoreRepository.clearAll()
        // Called after clearAll so the cleared store does not lose this flag.
        dataStoreRepository.markAppLaunched()

        clearDataUseCase.dao.deleteAll()
        logoutUseCase.userDao.deleteAll()
        languageUseCase.clearMyProducts()
        preferencesStore.data.deleteAll()
        notificationUseCase.dao.deleteAll()
        cacheUseCase.dao.deleteAll()
        deviceUseCase.dao.deleteAll()
        sessionUseCase.target.deleteAll()
    }

    /**
     * Falls back to 0 when no preferred language is stored or it is not an integer. For example,
     * "3" gives 3 and "en" gives 0.
     */
    suspend  fun getCurrentPreferredLanguageId(): Int =
        logoutUseCase.getUser().preferredLanguage?.toIntOrNull() ?: 0
}
