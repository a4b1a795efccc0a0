package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.model.mode.BldcDashboardData
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.SimpleState
import app.ui.state.BluetoothScanState
import app.ui.state.SetupStep
import app.ui.state.WarningState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smart.webservice.login.OnboardingService
import com.lorriro.smart.webservice.login.OtpRequest
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smart.webservice.product.MyProductService
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.signup.SignUpRequest
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/** J62: the BLDC fan dashboard over the device cloud shows the fan's power state and switches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BldcFanDashboardViewModelTest {
    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "fan.preferences_pb") })
    private val onboarding = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
    private val retrofit = onboarding.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        database.close()
        backend.stop()
    }

    private fun viewModel() = BldcFanDashboardViewModel(
        connectionState = MutableStateFlow(SetupStep.Start),
        commandState = MutableStateFlow(DeviceState.Scanning),
        uiState = MutableStateFlow(BluetoothScanState.ScanIdle),
        configState = MutableStateFlow(BldcDashboardData()),
        apiUtil = ApiUtil(context.resources),
        ruleState = MutableStateFlow(LoadState.Initial),
        communication = NousRepository(retrofit.create(NousService::class.java)),
        gson = Gson(),
        tabState = MutableStateFlow(WarningState.NoWarning),
        resourcesRef = context.resources,
        productRepository = ProductDataSource(retrofit.create(ProductService::class.java)),
        dataStoreRepository = store,
        deviceState = MutableStateFlow(OtaUpdateState.OtaUpdateIdle),
        subscriptionRepository = OtaUpdateDataSource(retrofit.create(OtaUpdateService::class.java)),
        sessionState = MutableStateFlow(SimpleState.PermissionRequested),
        userPreferences = MyProductsDbRepository(database.userDataSource())
    )

    @Test
    fun theFanReportsPowerOnAndTheDashboardSwitchesItOff() = runBlocking {
        val account = onboarding.create(OnboardingService::class.java)
        account.getOtp(OtpRequest(email = "fan@example.com"))
        val tokens = account.signUp(SignUpRequest(email = "fan@example.com", name = "Fan", otp = backend.sentCode("fan@example.com"))).body()!!.data!!
        store.saveAccessToken(tokens.accessToken!!)
        retrofit.create(ProductService::class.java).addProduct(AddProductRequest(serialNumber = "BF1200001", productId = 31))
        val fan = retrofit.create(MyProductService::class.java).myProducts(MyProductService.MY_PRODUCTS_URL + "false")
            .body()!!.convertResponseToMyProduct().single()
        // The fan itself: running with its light on.
        backend.deviceFields("BF1200001")["VG094"] = "11"

        val viewModel = viewModel()
        viewModel.setDeviceInfo(fan)
        viewModel.initWiFiCommunication(CommunicationArgs(context, fan))

        val shown = withTimeout(10_000) { viewModel.configStateFlow.first { it.onOffStatus == "11" } }
        assertEquals(true, shown.isPowerOn)

        // The power button (BldcDashboardFragment2.togglePower) turns the fan off and keeps its light on.
        viewModel.updatePowerState("01")
        withTimeout(10_000) { while (backend.deviceFields("BF1200001")["VG094"] != "01") delay(100) }
        // A poll answered before the command may still show "11"; the fan's next report settles it.
        val off = withTimeout(10_000) { viewModel.configStateFlow.first { it.onOffStatus == "01" } }
        assertEquals(false, off.isPowerOn)
        viewModel.disconnectIfConnected()
    }
}
