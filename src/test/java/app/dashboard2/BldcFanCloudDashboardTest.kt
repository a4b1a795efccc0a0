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
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smart.webservice.product.ProductService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

/** The BLDC fan's fault warnings from its reports on the device cloud (the rule the dashboard's warning dialog rests on); the jobs themselves run from the screen in BldcDashboardTest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BldcFanCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * With ownerEmail given, CloudDevice signs up an account, so accessToken is non-null, as
     * connect's !! requires.
     */
    private val device = CloudDevice(31, "BF1200000031", ownerEmail = "bldc@example.com")
    /**
     * AuthInterceptor is built on this same store, so requests can carry the token that connect
     * saves.
     */
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "bldc.preferences_pb") })
    /**
     * allowMainThreadQueries keeps Room from rejecting queries made on the main looper that
     * waitUntil drives.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    /**
     * This runs after each test: it closes the database and stops the backend, and each test's
     * CloudDevice starts its own server.
     */
    @After
    fun stop() {
        database.close()
        device.backend.stop()
    }

    /** As the DI component builds it, started as the dashboard starts its Wi-Fi path; waits for the first report. */
    private fun connect(vararg reported: Pair<String, String>): BldcFanDashboardViewModel {
        // The fields are seeded before the view model exists, so the first cloud poll already sees
        // them.
        device.fields.putAll(reported)
        // runBlocking makes the token stored before any request passes through the interceptor.
        runBlocking { store.saveAccessToken(device.accessToken!!) }
        // newBuilder keeps the device's base URL and Gson converter and adds a client carrying
        // AuthInterceptor.
        val retrofit = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        // Every flow is a new MutableStateFlow, so no state carries over between tests.
        val viewModel = BldcFanDashboardViewModel(
            MutableStateFlow(SetupStep.Start), MutableStateFlow(DeviceState.Scanning), MutableStateFlow(BluetoothScanState.ScanIdle),
            MutableStateFlow(BldcDashboardData()), ApiUtil(context.resources), MutableStateFlow(LoadState.Initial),
            NousRepository(retrofit.create(NousService::class.java)), Gson(), MutableStateFlow(WarningState.NoWarning),
            context.resources, ProductDataSource(retrofit.create(ProductService::class.java)), store,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(retrofit.create(OtaUpdateService::class.java)),
            MutableStateFlow(SimpleState.PermissionRequested), MyProductsDbRepository(database.myProductDao())
        )
        // setDeviceInfo comes first, and initWiFiCommunication is given the same product.
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        // waitUntil advances the main looper while it polls and fails after its 20-second default.
        device.waitUntil { viewModel.uiStateFlow.value == BluetoothScanState.ScanStarted }
        return viewModel
    }

    @Test
    fun faultFlagsRaiseOneWarningAtATime() {
        // VG292 is a 16-bit status word; its highest set bit names the warning: bit 0 basic fault, bit 1 permanent
        // fault, bit 15 auto clean.
        val viewModel = connect("VG292" to "3")
        // 3 sets bits 0 and 1, and the higher one, bit 1, gives PermanentFault. This is checked as
        // soon as connect returns.
        assertEquals(WarningState.PermanentFault::class, viewModel.tabStateFlow.value::class)
        // 1 leaves only bit 0, so BasicFault is expected. A wait is needed because the change
        // shows only on a later cloud poll.
        device.fields["VG292"] = "1"
        device.waitUntil { viewModel.tabStateFlow.value is WarningState.BasicFault }
        // 32768 is 1 shl 15, the auto-clean bit alone.
        device.fields["VG292"] = "32768"
        device.waitUntil { viewModel.tabStateFlow.value is WarningState.AutoCleanActiveStatus }
        // 0 sets no bit, so the state goes back to NoWarning, compared by equality.
        device.fields["VG292"] = "0"
        device.waitUntil { viewModel.tabStateFlow.value == WarningState.NoWarning }
    }
}
