/*
 * Checks that the inverter dashboard's view model turns the replies to its status reads into
 * dashboard values and alerts. Each test builds a fresh view model through viewModel(), backed by
 * an in-memory Room database and its own preferences file. The first test hands
 * DataState.DataArrived values straight to an EventCollector bound to the view model. The second
 * sends raw notification bytes through a BleCommunicationHelper set as the view model's channel,
 * so the replies travel the path that onConnected sets up.
 */
package app.dashboard2

import analytics.Analytics
import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertState
import app.alerts.ConnectionState
import app.alerts.DeviceState
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.data.MyProduct
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import app.inverter.InverterDashboardData
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.WeatherForecastDataSource
import app.state.DataState
import app.state.OtaUpdateState
import app.state.UiState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import retrofit2.Retrofit

/**
 * J71: the inverter's replies to its status reads, as onConnected hands them to EventCollector, fill the dashboard state;
 * the Bluetooth link's register frames are read (the status tab over Bluetooth: InverterDashboardTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InverterStatusReplyTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Only used to create the service interfaces that the repositories need;
     * Retrofit.Builder.build accepts only an absolute base URL ending in a slash.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()

    /**
     * A function rather than a field, so each test gets its own view model and its own fresh state
     * flows, each starting at its idle, loading or empty value.
     */
    private fun viewModel() = InverterDashboardViewModel(
        tabStateFlow = MutableStateFlow(DeviceState.Loading),
        infoStateFlow = MutableStateFlow(app.state.DeviceState.Scanning),
        weatherForecastRepository = WeatherForecastDataSource(retrofit.create(com.lorriro.smart.webservice.weather.WeatherForecastService::class.java)),
        configRepository = ProductDataSource(retrofit.create(com.lorriro.smart.webservice.product.ProductService::class.java)),
        nousRepository = NousRepository(retrofit.create(com.lorriro.smart.webservice.nous.NousService::class.java)),
        gson = Gson(),
        apiUtil = ApiUtil(context.resources),
        dataStoreRepository = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "inverter.preferences_pb") }),
        connectionState = MutableStateFlow(ConnectionState.Idle),
        forecastState = MutableStateFlow(UiState.Idle),
        uiState = MutableStateFlow(InverterDashboardData()),
        analytics = Analytics(),
        alertState = MutableStateFlow(AlertState.NoAlert),
        otaUpdateState = MutableStateFlow(OtaUpdateState.OtaUpdateIdle),
        otaUpdateRepository = OtaUpdateDataSource(retrofit.create(com.lorriro.smart.webservice.ota.OtaUpdateService::class.java)),
        resources = context.resources,
        myProductsDbRepository = MyProductsDbRepository(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().myProductDao())
    )

    @Test
    fun repliesToTheRefreshReadsFillTheStateAndTheLastOneRaisesTheAlert() = runBlocking {
        val viewModel = viewModel()
        // Emitting into the collector directly reaches the view model's reply handling with no
        // link or channel in between.
        val collector = EventCollector<Unit>(viewModel)
        // The first argument is the register value and the command says which read it answers: 125
        // for command 117 comes out as 12.5 V below, and 40 for command 112 stays 40 %.
        collector.emit(DataState.DataArrived(125, BleCommand(117, byteArrayOf())))
        collector.emit(DataState.DataArrived(40, BleCommand(112, byteArrayOf())))
        // Alarm word 122, bit 0: overload. The refresh list (122 ... 7) is not done yet.
        collector.emit(DataState.DataArrived(1, BleCommand(122, byteArrayOf())))
        // Both readings are already in uiState before the refresh ends, while the overload bit
        // from word 122 has not yet become an alert.
        assertEquals(12.5f, viewModel.uiState.value.batteryVoltage)
        assertEquals(40, viewModel.uiState.value.loadPercentage)
        assertTrue(viewModel.alertStateFlow.value is AlertState.NoAlert)
        // The reply to 7, the list's last read, completes the refresh.
        collector.emit(DataState.DataArrived(0, BleCommand(7, byteArrayOf())))
        // Only the reply to command 7 turns the stored alarm word into an alert, and the
        // connection state moves to Connecting with it.
        assertTrue(viewModel.alertStateFlow.value is AlertState.Overload)
        assertEquals(ConnectionState.Connecting, viewModel.connectionState.value)
    }

    @Test
    fun registerFramesOfTheBleLinkAreReadLowByteFirstAndJoinedWhenSplit() = runBlocking {
        val viewModel = viewModel()
        val ble = BleCommunicationHelper(CommunicationArgs(context, MyProduct(serialNumber = "INV000001234"), mode = 1))
        viewModel.communicationHelper = ble
        // Binds the view model to the helper's incoming data, so the onBleData calls below reach
        // the same reply handling as the first test.
        viewModel.onConnected()
        // The reply to the battery-voltage read (register 0x10): the value in bytes 6 and 7, low byte first, 0x01E0 = 480.
        ble.lastCommand = BleCommand(117, byteArrayOf())
        // Bytes 6 and 7, low byte first, are 0xE0 + 0x01 × 256 = 480, which the view model divides
        // by ten, as with 125 above.
        ble.onBleData(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x10, 0x0C, 0x01, 0xE0.toByte(), 0x01))
        // The data reaches the view model asynchronously, so the test waits on uiState with first
        // and gives up after five seconds.
        withTimeout(5000) { viewModel.uiState.first { it.batteryVoltage == 48.0f } }
        // The load reply (register 0x38) in two notifications of 5 and 3 bytes.
        ble.lastCommand = BleCommand(112, byteArrayOf())
        // The first five bytes alone are not a full frame, and the helper has to hold them until
        // the rest arrives.
        ble.onBleData(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x38, 0x0C))
        // Joined, bytes 6 and 7 are 0x2D and 0x00, that is 45.
        ble.onBleData(byteArrayOf(0x01, 0x2D, 0x00))
        // Any non-zero load means the two parts were joined, and the value itself is then checked.
        assertEquals(45, withTimeout(5000) { viewModel.uiState.first { it.loadPercentage != 0 } }.loadPercentage)
    }
}
