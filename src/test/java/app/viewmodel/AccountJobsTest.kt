/*
 * Runs the account view models against a started BackendServer, with a file-backed preferences
 * store and an in-memory Room database shared by every repository in a test. Two Retrofit
 * instances share one base URL. plain serves onboarding calls that carry no token, while
 * retrofit's AuthInterceptor reads the access token that signUp saves, so signUp must run before
 * any authenticated call. Each view model is built by hand, gets its resources after construction
 * and is driven from the test thread, with awaitMain idling the Robolectric main looper until its
 * state flow reaches an end state. The database and backend are closed after each test.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.ConfigurationServiceHolder
import app.repository.ProductDataSource
import app.repository.UserRepository
import app.state.SyncState
import app.ui.error.EnquireResult
import app.ui.error.StateListResult
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.calculator.OnGridSolarCalculatorService
import com.lorriro.smart.webservice.configuration.ConfigurationService
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.BatteryDbRepository
import repository.local.ConfigurationDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.local.ProductDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The account's jobs against the backend stand-in, through their view models: J1 the splash's
 * routing (welcome, login, data sync, home), J3 data
 * sync (and the solar calculator reading the synced tariffs), J14 a changed e-mail address,
 * J19 alert settings, the FCM token
 * update (products' job 13, the push notifications' address).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountJobsTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "account.preferences_pb") })
    /**
     * Main-thread queries are allowed since the repositories are called from runBlocking on the
     * test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val plain = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    /**
     * This shares the base URL but adds AuthInterceptor, which reads the token signUp stores;
     * account calls use this one.
     */
    private val retrofit = plain.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
    private val api = ApiUtil(context.resources)
    private val users = UserRepository(retrofit.create(UserService::class.java))
    /**
     * One configuration repository over the eleven lookup DAOs is shared by the splash, the data
     * sync and the calculator, so tables one of them fills are read back by the others.
     */
    private val configuration = ConfigurationDbRepository(database.panelBrandDao(), database.batteryBrandDao(), database.updateInfoDao(),
        database.stateDao(), database.districtDao(), database.stateTariffDao(), database.solarModelDao(),
        database.userAssistanceDao(), database.userAssistanceModelDao(), database.countryDao(), database.timeZoneDao())

    @After
    fun stop() {
        database.close()
        backend.stop()
    }

    private suspend fun signUp(email: String) {
        val service = plain.create(OnboardingService::class.java)
        service.getOtp(OtpRequest(email = email))
        // Only the access token is kept, since these tests make no refresh.
        store.saveAccessToken(service.signUp(SignUpRequest(email = email, name = "Ann", otp = backend.sentCode(email))).body()!!.data!!.accessToken!!)
    }

    private suspend fun profile() = retrofit.create(UserService::class.java).getProfile().body()!!.profileData.user

    /**
     * Polls the flow until done accepts its value. Each turn idles the main looper so work posted
     * there runs, then sleeps 10 ms so background threads can progress; after 10 s, check throws
     * with the last value in its message.
     */
    private fun <T> awaitMain(flow: StateFlow<T>, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (!done(flow.value)) {
            check(System.currentTimeMillis() < end) { "still ${flow.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return flow.value
    }

    /**
     * resources is set right after construction, before any call that may read it.
     */
    private fun calculator() = PhaseSelectionViewModel(retrofit.create(OnGridSolarCalculatorService::class.java), api,
        MutableStateFlow(StateListResult.EmptyState), MutableStateFlow(EnquireResult.Idle), configuration).apply { resources = context.resources }

    private fun splashRoute(): app.state.ScanStatus {
        // A new view model and a fresh Idle state are built on every call, so each route is
        // decided anew from what the store, database and backend hold now.
        val splash = SplashViewModel(store, MutableStateFlow(app.state.ScanStatus.Idle), UserDbRepository(database.userDao()),
            ConfigurationServiceHolder(retrofit.create(ConfigurationService::class.java)), configuration, app.service.NetworkChecker(context), api)
        splash.checkStatus()
        // Returns the first value other than Idle.
        return awaitMain(splash.viewState) { it != app.state.ScanStatus.Idle }
    }

    @Test
    fun theSplashRoutesThroughWelcomeLoginAndDataSyncToHome() = runBlocking {
        // With nothing stored yet, the first call gives Cancelled; the next call, with no test
        // step between them, gives Paused.
        assertEquals(app.state.ScanStatus.Cancelled, splashRoute())
        assertEquals(app.state.ScanStatus.Paused, splashRoute())
        signUp("ann@example.com")
        // After signUp, the stored token leads to Ready.
        assertEquals(app.state.ScanStatus.Ready, splashRoute())
        val sync = DataSyncViewModel(MutableStateFlow(SyncState.Syncing), ProductDataSource(retrofit.create(ProductService::class.java)),
            ProductDbRepository(database.productCategoryDao()), store, ConfigurationServiceHolder(retrofit.create(ConfigurationService::class.java)),
            configuration, users, UserAddressDbRepository(database.addressDao()), UserDbRepository(database.userDao()),
            retrofit.create(OnGridSolarCalculatorService::class.java), api).apply { resources = context.resources }

        sync.requestUpdateInfo()

        // Waits for either end state, so a sync error fails here with its value shown rather than
        // timing out.
        assertEquals(SyncState.Merged, awaitMain(sync.uiState) { it == SyncState.Merged || it is SyncState.SyncError })
        // The synced user is read back from Room.
        assertEquals("ann@example.com", UserDbRepository(database.userDao()).getUser().email)
        val calculator = calculator()
        calculator.fetchStateList()
        // Reading tariffList throws until it has been set, so the loop idles the main looper until
        // a read succeeds; this loop has no deadline of its own.
        while (runCatching { calculator.tariffList }.isFailure) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(calculator.stateTariffList.isNotEmpty() && calculator.tariffList.isNotEmpty())
        // With the data synced, the same route now gives Busy.
        assertEquals(app.state.ScanStatus.Busy, splashRoute())
    }

    @Test
    fun turningAnAlertOffIsSavedOnTheAccount() = runBlocking {
        signUp("ann@example.com")
        val settings = SettingsViewModel(api, users, UserDbRepository(database.userDao()), app.service.NetworkChecker(context), context.resources)
        // The view model is given the current user, converted from the account's profile, before
        // the settings are changed.
        settings.updateUser(retrofit.create(UserService::class.java).getProfile().body()!!.convertToVgUser())

        settings.updateSettings(notificationStatus = false)

        // Waits for either outcome and then requires success.
        assertTrue(awaitMain(settings.state) { it is app.state.SubmitState.SubmitSuccess || it is app.state.SubmitState.ApiError } is app.state.SubmitState.SubmitSuccess)
        // The backend keeps the setting as the string "false", and the local user row must hold
        // the same.
        assertEquals("false", profile().userSettings!!.notificationStatus)
        assertEquals("false", UserDbRepository(database.userDao()).getUser().notificationStatus)
    }

    @Test
    fun theStoredFcmTokenIsSentToTheAccount() = runBlocking {
        signUp("ann@example.com")
        val users = UserDbRepository(database.userDao())
        users.saveUser(retrofit.create(UserService::class.java).getProfile().body()!!.convertToVgUser())
        // Writes the token into preferences through SaveFcmTokenAction before the view model is
        // built.
        store.dataStore.edit(repository.local.SaveFcmTokenAction("fcm-token-1"))
        // Two user repositories go in: the local users declared above and the remote one reached
        // through this@AccountJobsTest, because the local name shadows the property.
        val products = MyProductsViewModel(
            api, app.repository.MyProductServiceHolder(retrofit.create(com.lorriro.smart.webservice.product.MyProductService::class.java)), store,
            app.service.NetworkChecker(context), MyProductsDbRepository(database.myProductDao()), ProductDbRepository(database.productCategoryDao()),
            BatteryDbRepository(database.batteryDao()), PanelDbRepository(database.panelDao()), users, this@AccountJobsTest.users,
            TalviZoDbRepository(database.talviZoDao()), MutableStateFlow(app.state.MyProductsState.MyProductsIdle), UserAddressDbRepository(database.addressDao())
        ).apply { resources = context.resources }

        // Builds the update job for this view model and runs it at once; afterwards the account
        // and the local user must both carry the stored token.
        MyProductsFcmTokenUpdate(products)()

        assertEquals("fcm-token-1", profile().fcmToken)
        assertEquals("fcm-token-1", users.getUser().fcmToken)
    }

    @Test
    fun aChangedEmailIsVerifiedByItsOtpAndKeptOnTheAccountAndTheDevice() = runBlocking {
        signUp("ann@example.com")
        val users = UserDbRepository(database.userDao())
        users.saveUser(retrofit.create(UserService::class.java).getProfile().body()!!.convertToVgUser())
        // The remote repository is again reached through this@AccountJobsTest, because the local
        // users shadows it.
        val change = ChangePhoneEmailViewModel(this@AccountJobsTest.users, users, api, MutableStateFlow(app.state.OtpState.Idle), store)
            .apply { resources = context.resources }

        // This is checked with no wait, so the OTP request must have finished when fetchEmailOtp
        // returns.
        change.fetchEmailOtp(3, "ann.lee@example.com")
        assertEquals(app.state.OtpState.Resent, change.uiState.value)
        val code = backend.sentCode("ann.lee@example.com")!!
        // The wrong code is chosen to differ from the real one: if the real code is "0000" the
        // test sends "1111", otherwise it sends "0000".
        change.verifyEmail(3, "ann.lee@example.com", if (code == "0000") "1111" else "0000")
        assertTrue(change.uiState.value is app.state.OtpState.VerifyApiError)
        change.verifyEmail(3, "ann.lee@example.com", code)

        // After the right code, the state reads TimedOut, and both the account's and the local
        // user's e-mail must have changed.
        assertEquals(app.state.OtpState.TimedOut, change.uiState.value)
        assertEquals("ann.lee@example.com", profile().email)
        val local = users.getUser()
        // The local row must also have alternateMobile null after the change.
        assertEquals("ann.lee@example.com" to null, local.email to local.alternateMobile)
    }
}
