/*
 * Checks the smart plug dashboard's view model against CloudDevice's backend, with no screen
 * involved. connect seeds the device's reported fields, saves its access token, builds the view
 * model with only the product service sent through AuthInterceptor, and starts the Wi-Fi channel.
 * It returns once the first report has set isWelcome. Each test then calls a view-model method or
 * changes device.fields, and waits with device.waitUntil until the device's fields or the
 * dashboard state follow. The backend is stopped after every test.
 */
package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.connection.AlertState
import app.connection.BluetoothScanState
import app.connection.SetupState
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.plug.PlugDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.UpdateState
import com.google.gson.Gson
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

/** The smart plug dashboard's view model on the cloud channel (the rules under J56-J61 and the energy limit's command; the jobs themselves: PlugScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlugCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance of the class for each test, so each test has its own device
     * record and fields.
     */
    private val device = CloudDevice(61, "PLUG00000061", "owner@example.com")
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "plug.preferences_pb") })

    /**
     * Stopping the backend after each test leaves nothing serving requests into the next one.
     */
    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it (the product service signed in as the owner); started on its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): PlugDashboardViewModel {
        // The fields are seeded before the view model exists, so its first report already carries
        // them.
        device.fields.putAll(reported)
        // The token is in the store before AuthInterceptor is built on that same store.
        runBlocking { store.saveAccessToken(device.accessToken!!) }
        // Only the product service uses this signed-in client; the other services keep
        // device.retrofit as it is.
        val signedIn = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        val viewModel = PlugDashboardViewModel(
            MutableStateFlow(SetupState.Loading), MutableStateFlow(DeviceState.Disconnected), MutableStateFlow(BluetoothScanState.Idle),
            MutableStateFlow(PlugDashboardData()), MutableStateFlow(LoadState.Initial),
            NousRepository(device.retrofit.create(NousService::class.java)), ApiUtil(context.resources), Gson(),
            ProductDataSource(signedIn.create(ProductService::class.java)), store, MutableStateFlow(AlertState.NoAlert), context.resources,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)),
            MutableStateFlow(UpdateState.Checking)
        )
        // setDeviceInfo runs before the Wi-Fi channel starts on the same product.
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.dashboardState.value.isWelcome }
        return viewModel
    }

    private val PlugDashboardViewModel.data get() = dashboardState.value

    @Test
    fun syncRefusedByTheServerKeepsTheEnergyReadings() {
        val viewModel = connect("VG045" to "1234", "VG251" to "1,2,3,4,5,6,7")
        // With the record's ownerId set to 0, the sync is expected to end in UpdateFailed.
        device.record.addProperty("ownerId", 0)
        viewModel.configureLastSyncDate("16/12/2026")
        device.waitUntil { viewModel.configureStateFlow.value is UpdateState.UpdateFailed }
        // After the failure, the dashboard's history and the device's VG045 both still hold their
        // seeded values.
        assertEquals("1,2,3,4,5,6,7", viewModel.data.energyHistory)
        assertEquals("1234", device.fields["VG045"])
    }

    @Test
    fun limitsEnergyTimeAndCut() {
        val viewModel = connect()
        viewModel.sendEnergyLimit("010005200000000")
        viewModel.sendCutThresholds(180, 260)
        viewModel.sendOverloadLimit(10)
        // The cut pair 180 and 260 reaches VG005 as "180260", three digits each, and the limit 10
        // reaches VG301 as "10000".
        device.waitUntil { device.fields["VG192"] == "010005200000000" && device.fields["VG005"] == "180260" && device.fields["VG301"] == "10000" }
        // A new VG192 report from the device, which the view model has to read as a crossed limit.
        device.fields["VG192"] = "010005600120005"
        device.waitUntil { viewModel.data.isLimitCrossed }
        // lowCut and currentLimit come back from the fields written above: 180 from "180260" and
        // 10 from "10000".
        assertEquals(180, viewModel.data.lowCut)
        assertEquals(10, viewModel.data.currentLimit)
        assertEquals("0005", viewModel.data.energyLimitRemainingUnit)
    }

    @Test
    fun alarmCodesShowTheLowestSetBitAndClear() {
        // Overload (bit 3) with holiday mode recovery (bit 11): the lower bit is the alert shown.
        val viewModel = connect("VG092" to "2056")
        // The alarm is in the first report, so the alert is already set when connect returns; only
        // its class is compared.
        assertEquals(AlertState.OverLoad::class, viewModel.tabStateReadOnly.value::class)
        // 32768 has only bit 15 set, which is shown as EnergyLimitExpired.
        device.fields["VG092"] = "32768"
        device.waitUntil { viewModel.tabStateReadOnly.value is AlertState.EnergyLimitExpired }
        device.fields["VG092"] = "0"
        // A word with no bit set clears the alert.
        device.waitUntil { viewModel.tabStateReadOnly.value == AlertState.NoAlert }
    }
}
