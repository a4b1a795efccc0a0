package app.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.CountryTimeZone
import app.data.VgCountry
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.OnboardingDataSource
import app.repository.UserRepository
import app.state.AccountFormState
import app.state.EmailState
import app.state.FormValidationState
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
import repository.ProductConnectionDbRepository
import repository.local.TalviZoDbRepository
import repository.local.UserAddressDbRepository
import repository.local.UserDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The account's entry jobs against the backend stand-in, through the login, forgot-password and
 * sign-up view models: J4 e-mail + OTP and e-mail + password, J5 phone + OTP, J6 forgotten
 * password, J7/J8 social sign-in with J10 its profile completion, J9 sign-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountLoginJobsTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "login.preferences_pb") })
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    private val onboarding = OnboardingDataSource(retrofit.create(OnboardingService::class.java))

    @After
    fun stop() {
        database.close()
        backend.stop()
    }

    private fun loginViewModel() = LoginViewModel(
        onboarding, MutableStateFlow(LoginState.LoginIdle), ApiUtil(context.resources), store,
        UserAddressDbRepository(database.productDao()), UserDbRepository(database.userDao()), database.geofenceDao(),
        MyProductsDbRepository(database.userDataSource()), PanelDbRepository(database.panelDao()),
        BatteryDbRepository(database.batteryDao()), TalviZoDbRepository(database.talviZoDao()),
        UserRepository(retrofit.create(UserService::class.java)), ProductConnectionDbRepository(database.productConnectionDao())
    ).apply { resources = context.resources }

    /** An account made on the backend directly (its tokens are not kept). */
    private suspend fun account(request: SignUpRequest) {
        val service = retrofit.create(OnboardingService::class.java)
        service.getOtp(OtpRequest(email = request.email, countryCode = request.countryCode, mobile = request.mobile))
        val otp = backend.sentCode(request.email ?: (request.countryCode + request.mobile))
        service.signUp(request.copy(otp = otp))
    }

    private fun retrofitWithSession() = retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()

    /** The profile that the stored session opens on the backend. */
    private suspend fun signedInUser() = retrofitWithSession().create(UserService::class.java).getProfile().body()!!.profileData.user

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
    fun anEmailOtpLogsInAndOpensTheAccountsSession() = runBlocking {
        account(SignUpRequest(email = "ann@example.com", name = "Ann"))
        val viewModel = loginViewModel()

        viewModel.requestOtp(authType = AuthType.EMAIL, type = OtpRequestType.LOGIN, email = "ann@example.com")
        awaitMain(viewModel.state) { it == LoginState.LoginCompleted }
        viewModel.login(3, "ann@example.com", otp = backend.sentCode("ann@example.com"))

        assertEquals(LoginState.LoginVerified, awaitMain(viewModel.state) { it !is LoginState.LoginSubmitting })
        assertEquals("Ann", signedInUser().fullName)
    }

    @Test
    fun aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() = runBlocking {
        account(SignUpRequest(email = "bob@example.com", name = "Bob"))
        val forgot = EmailValidationViewModel(onboarding, MutableStateFlow(EmailState.EmailCheckRequested), ApiUtil(context.resources))
            .apply { resources = context.resources }

        ForgotPasswordSuspend(forgot, "bob@example.com")()
        assertTrue(forgot.emailState.value is EmailState.ForgotApiSuccess)

        val wrong = loginViewModel()
        wrong.login(2, "bob@example.com", "not-the-password")
        assertEquals(LoginState.LoginApiError("Incorrect password"), awaitMain(wrong.state) { it !is LoginState.LoginSubmitting })
        val right = loginViewModel()
        right.login(2, "bob@example.com", backend.sentCode("bob@example.com"))
        assertEquals(LoginState.LoginVerified, awaitMain(right.state) { it !is LoginState.LoginSubmitting })
        assertEquals("bob@example.com", signedInUser().email)
    }

    @Test
    fun aPhoneOtpLogsInOnlyAValidIndianNumber() = runBlocking {
        account(SignUpRequest(countryCode = "+91", mobile = "9876543210", name = "Cat"))
        val viewModel = loginViewModel()

        viewModel.performLogin(1, "+91", "12345", "1234")
        assertEquals(LoginState.InvalidPhone(true), viewModel.state.value)

        viewModel.requestOtp("+91", "9876543210", AuthType.MOBILE, OtpRequestType.LOGIN)
        awaitMain(viewModel.state) { it == LoginState.LoginCompleted }
        viewModel.performLogin(1, "+91", "9876543210", backend.sentCode("+919876543210")!!)

        assertEquals(LoginState.LoginVerified, viewModel.state.value)
        assertEquals("9876543210", signedInUser().mobile)
    }

    @Test
    fun anIndianSignUpTakesTheNameAndNumberAndKeepsTheSession() = runBlocking {
        val viewModel = SignUpViewModel(
            onboarding, MutableStateFlow(FormValidationState.Idle), ApiUtil(context.resources), store,
            ConfigurationDbRepository(database.countryDao(), database.brandDao(), database.updateInfoDao(), database.stateDao(),
                database.districtDao(), database.stateTariffDao(), database.solarModelDao(), database.userAssistanceDao(),
                database.modelDao(), database.solarDao(), database.timeZoneDao()),
            context.resources
        ).apply {
            countryList = listOf(CountryTimeZone(VgCountry(99, "India", "+91", "IN", "IND"), emptyList()))
            selectedCountryIndex = 99
            selectedCode = "Dan"
        }

        viewModel.getOtp("+91", "9123456789", "")
        awaitMain(viewModel.uiState) { it == FormValidationState.Resend }
        viewModel.signUp("+91", "9123456789", "", backend.sentCode("+919123456789")!!)

        assertEquals(FormValidationState.Unknown, viewModel.uiState.value)
        val user = signedInUser()
        assertEquals("Dan" to "9123456789", user.fullName to user.mobile)
    }

    @Test
    fun aSocialSignInAsksForTheProfileWhichIsThenSaved() = runBlocking {
        val login = loginViewModel()

        login.socialLogin("google-token-1")
        awaitMain(login.state) { it !is LoginState.LoginSubmitting }
        assertEquals(true, store.getSocialLoginProfileRequired())

        val profile = SocialLoginProfileViewModel(
            MutableStateFlow(AccountFormState.Ready), ApiUtil(context.resources), store,
            ConfigurationDbRepository(database.countryDao(), database.brandDao(), database.updateInfoDao(), database.stateDao(),
                database.districtDao(), database.stateTariffDao(), database.solarModelDao(), database.userAssistanceDao(),
                database.modelDao(), database.solarDao(), database.timeZoneDao()),
            UserDbRepository(database.userDao()), UserRepository(retrofitWithSession().create(UserService::class.java)), context.resources,
            onboarding, UserAddressDbRepository(database.productDao()), MyProductsDbRepository(database.userDataSource()), database.geofenceDao()
        ).apply {
            countryList = listOf(CountryTimeZone(VgCountry(99, "India", "+91", "IN", "IND"), emptyList()))
            selectedCountryId = 99
        }
        profile.submitProfileDetails("Eve", "India", "9000000001", "eve@example.com")

        assertEquals(AccountFormState.Pending, awaitMain(profile.uiState) { it == AccountFormState.Pending || it is AccountFormState.SubmitApiError })
        assertEquals(false, store.getSocialLoginProfileRequired())
        val user = signedInUser()
        assertEquals(listOf("Eve", "eve@example.com", "9000000001"), listOf(user.fullName, user.email, user.mobile))
    }
}
