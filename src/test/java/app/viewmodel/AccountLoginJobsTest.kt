/*
 * Drives LoginViewModel's phone-and-OTP login against a BackendServer started for each test
 * instance, with an in-memory Room database and a DataStore file holding the session. The test
 * first creates an account straight through OnboardingService. It then builds the view model over
 * the same Retrofit, requests an OTP and runs the main looper until the state settles. Last, it
 * logs in with the code the backend recorded. The result is checked by the view model's state and
 * by reading the profile through a client whose AuthInterceptor is built over the same store.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.OnboardingDataSource
import app.repository.UserRepository
import app.state.LoginState
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smart.webservice.signup.SignUpRequest
import com.lorriro.smart.webservice.user.UserService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.BatteryDbRepository
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.PanelDbRepository
import repository.ProductConnectionDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * J5 phone + OTP login against the backend stand-in, through the login view model: only a valid
 * Indian number is taken (the other entry jobs from the login screen: LoginScreensTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountLoginJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and with
     * it its own accounts and sent codes; stop() shuts it down.
     */
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same store goes to the view model and to AuthInterceptor, so the session the login saves
     * is the one that signedInUser then sends.
     */
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "login.preferences_pb") })
    /**
     * Room would otherwise reject DAO calls made on the main thread, which is the thread the test
     * and Robolectric's main looper run on here.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * This client has no interceptor, so calls made through it carry no session; account() relies
     * on that to sign up outside the app.
     */
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    private val onboarding = OnboardingDataSource(retrofit.create(OnboardingService::class.java))

    @After
    fun stop() {
        // The database is closed before the server stops.
        database.close()
        backend.stop()
    }

    /**
     * All the repositories share the one in-memory database; the state flow starts at LoginIdle,
     * and resources is assigned after construction.
     */
    private fun loginViewModel() = LoginViewModel(
        onboarding, MutableStateFlow(LoginState.LoginIdle), ApiUtil(context.resources), store,
        UserAddressDbRepository(database.addressDao()), UserDbRepository(database.userDao()), database.geofenceDao(),
        MyProductsDbRepository(database.myProductDao()), PanelDbRepository(database.panelDao()),
        BatteryDbRepository(database.batteryDao()), TalviZoDbRepository(database.talviZoDao()),
        UserRepository(retrofit.create(UserService::class.java)), ProductConnectionDbRepository(database.productConnectionDao())
    ).apply { resources = context.resources }

    /** An account made on the backend directly (its tokens are not kept). */
    private suspend fun account(request: SignUpRequest) {
        val service = retrofit.create(OnboardingService::class.java)
        // Asking for an OTP first makes the backend record a code that sentCode can return.
        service.getOtp(OtpRequest(email = request.email, countryCode = request.countryCode, mobile = request.mobile))
        // The backend keys the code by email, else by country code and mobile joined, e.g. "+91"
        // and "9876543210" give "+919876543210".
        val otp = backend.sentCode(request.email ?: (request.countryCode + request.mobile))
        // copy keeps every other field of the request and adds only the code.
        service.signUp(request.copy(otp = otp))
    }

    /**
     * newBuilder keeps the base URL and converter; each call builds a fresh OkHttpClient carrying
     * AuthInterceptor(store).
     */
    private fun retrofitWithSession() = retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()

    /** The profile that the stored session opens on the backend. */
    private suspend fun signedInUser() = retrofitWithSession().create(UserService::class.java).getProfile().body()!!.profileData.user

    /**
     * Each pass drains the main looper, where view-model coroutines resume, then sleeps 10 ms so
     * network replies can arrive; after 10 s check fails and its message shows the last value.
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

    @Test
    fun aPhoneOtpLogsInOnlyAValidIndianNumber() = runBlocking {
        account(SignUpRequest(countryCode = "+91", mobile = "9876543210", name = "Cat"))
        val viewModel = loginViewModel()

        // "12345" is rejected before any network call: the state is read right after the call,
        // with no waiting.
        viewModel.performLogin(1, "+91", "12345", "1234")
        assertEquals(LoginState.InvalidPhone(true), viewModel.state.value)

        viewModel.requestOtp("+91", "9876543210", AuthType.MOBILE, OtpRequestType.LOGIN)
        // LoginCompleted is the state that marks the OTP request as answered.
        awaitMain(viewModel.state) { it == LoginState.LoginCompleted }
        // The code is looked up under the same joined key that account() used.
        viewModel.performLogin(1, "+91", "9876543210", backend.sentCode("+919876543210")!!)

        assertEquals(LoginState.LoginVerified, viewModel.state.value)
        // The stored session must open the profile whose mobile was just logged in.
        assertEquals("9876543210", signedInUser().mobile)
    }
}
