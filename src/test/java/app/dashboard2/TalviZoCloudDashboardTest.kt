/*
 * Drives the dashboard view model on its cloud channel with no activity, against a CloudDevice
 * whose fields and record the tests both seed and read. connect seeds the reported fields, stores
 * an access token and one switch, and builds the view model by hand. It then starts communication
 * for a product forced off Bluetooth and returns once the state reads Scanning. Each test calls
 * one view-model action and waits until the device's fields and the view model's state agree. The
 * preferences file, in-memory database and backend belong to one test instance, and the backend is
 * stopped after each test.
 */
package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.data.TalviZo
import app.device.status.ConnectionState
import app.device.status.WarningMessage
import app.network.ApiUtil
import app.network.AuthInterceptor
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.UpdateState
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.TalviZoDbRepository
import talvizo.DashboardData

/** The TalviZo dashboard's view model on the cloud channel (the rules under J52-J55: rename refused, power-on state, alarms; the jobs themselves: TalviZoScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TalviZoCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * device and backend.
     */
    private val device = CloudDevice(71, "RETRO0000071", "owner@example.com")
    /**
     * The preferences are kept in a file under the app's files directory; connect saves the access
     * token here for AuthInterceptor to read.
     */
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "talvizo.preferences_pb") })
    /**
     * The Room database is in memory, with main-thread queries allowed because the repository is
     * called from runBlocking on the test thread.
     */
    private val switches = TalviZoDbRepository(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().talviZoDao())

    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it; the dashboard's start (a Wi-Fi-only product goes to the cloud). */
    private fun connect(vararg reported: Pair<String, String>): TalviZoDashboardViewModel {
        // These fields are added before the channel starts, so the device's first report already
        // carries them.
        device.fields.putAll(reported)
        runBlocking {
            // The token must be stored before the first product call, since the client built below
            // adds it through AuthInterceptor reading this store.
            store.saveAccessToken(device.accessToken!!)
            // One stored switch with the nickname "Lamp"; the rename test reads this same row
            // back.
            switches.saveRetroSwitches(listOf(TalviZo(device.product.userAssetsId, 1, 1, "Lamp", 2)))
        }
        // Only the product service goes through the token-carrying client; the other two services
        // are created from device.retrofit as it stands.
        val signedIn = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        val viewModel = TalviZoDashboardViewModel(
            MutableStateFlow(DashboardData()), store, switches, ProductDataSource(signedIn.create(ProductService::class.java)),
            ApiUtil(context.resources), OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)), context.resources,
            NousRepository(device.retrofit.create(NousService::class.java)), Gson()
        )
        // The product is copied with isBluetooth = false so the view model takes the cloud channel
        // rather than Bluetooth.
        viewModel.initCommunication(CommunicationArgs(context, device.product.copy(isBluetooth = false)))
        // Each test starts only after the connection state has reached Scanning.
        device.waitUntil { viewModel.connectionState.value == ConnectionState.Scanning }
        return viewModel
    }

    /**
     * The current value is read at each use, so an assertion sees only what has arrived by then;
     * the tests wait on device fields or this value first.
     */
    private val TalviZoDashboardViewModel.data get() = dashboardStateFlow.value

    @Test
    fun renameRefusedByTheServerKeepsTheStoredName() {
        val viewModel = connect("VG094" to "1000")
        // With the cloud record's ownerId set to 0, the rename call must end in UpdateFailed for
        // the wait below to pass.
        device.record.addProperty("ownerId", 0)
        viewModel.changeDisplayOrIconNickName(null, "Desk lamp", 1)
        device.waitUntil { viewModel.updateStatusFlow.value is UpdateState.UpdateFailed }
        // single() also fails if the refused rename added a row, and the stored name must still be
        // "Lamp".
        assertEquals("Lamp", runBlocking { switches.getRetroSwitches(device.product.userAssetsId).single()!!.switchNickName })
    }

    @Test
    fun smartTabHolidayPowerOnStateAndReset() {
        val viewModel = connect("VG094" to "1000", "VG273" to "0", "VG303" to "0000")
        // The command is a leading "1" followed by two fourteen-digit timestamps, the start at
        // 000000 and the end at 235900, 29 characters in all.
        val holiday = "1" + "20261220000000" + "20261224235900"
        // The field name prefixes the command, and the two display dates are passed separately in
        // day/month/year form.
        viewModel.updateHolidayMode("VG273:$holiday", "20/12/2026", "24/12/2026")
        viewModel.sendPowerOnState(2, 3)
        // Both writes must reach the device. VG303 goes from "0000" to "0020", which is the value
        // 2 in the third place, matching powerOnStateNodeThree below.
        device.waitUntil { device.fields["VG273"] == holiday && device.fields["VG303"] == "0020" }
        // The view model's own copy is checked with a separate wait from the device write before
        // its state is read.
        device.waitUntil { viewModel.data.holidayModeData == holiday }
        assertTrue(viewModel.data.holidayModeStatus)
        assertEquals(2, viewModel.data.powerOnStateNodeThree)

        viewModel.endHolidayMode()
        device.waitUntil { device.fields["VG273"] == "0" }
        // This is asserted with no further wait once the device field reads "0".
        assertEquals(false, viewModel.data.isHolidayModeAdded)
    }

    @Test
    fun alarmsShowTheLowestSetBitAndClear() {
        // Mains low voltage (bit 1) with overload (bit 3): the lower bit is the warning shown.
        val viewModel = connect("VG094" to "1000", "VG092" to "10")
        // This is checked with no wait: connect has already waited for Scanning, and the first
        // report's warning must be in the flow by then.
        assertEquals(WarningMessage.MainsLowVoltage::class, viewModel.warningStateFlow.value::class)
        // The alarm is cleared on the device side; the view model sees it only through a later
        // report, hence the wait.
        device.fields["VG092"] = "0"
        device.waitUntil { viewModel.warningStateFlow.value == WarningMessage.NoWarning }
    }

    @Test
    fun allOnWhenEveryNodeIsOff() {
        // There are three characters here, each one off, and the expected "111" after toggling
        // keeps the same length.
        val viewModel = connect("VG094" to "000")
        viewModel.toggleAllOutputs()
        // isPowerOn is asserted before the device write is waited for, so the toggle must set it
        // in the view model's state at once.
        assertTrue(viewModel.data.isPowerOn)
        device.waitUntil { device.fields["VG094"] == "111" }
    }
}
