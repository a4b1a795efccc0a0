package app.dashboard2

import analytics.Analytics
import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertState
import app.alerts.ConnectionState
import app.alerts.DeviceState
import app.ble.BleCommand
import app.ble.VgBleDevice
import app.communication.CommunicationArgs
import app.data.MyProduct
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import retrofit2.Retrofit
import stubs.device.BleModule

/**
 * J71: the inverter's replies to its status reads, as onConnected hands them to EventCollector, fill the dashboard state;
 * over Bluetooth against the inverter's module (stubs.device.BleModule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InverterStatusReplyTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()

    private fun viewModel() = InverterDashboardViewModel(
        tabStateFlow = MutableStateFlow(DeviceState.Loading),
        infoStateFlow = MutableStateFlow(app.state.DeviceState.Scanning),
        deviceRepository = WeatherForecastDataSource(retrofit.create(com.lorriro.smart.webservice.weather.WeatherForecastService::class.java)),
        configRepository = ProductDataSource(retrofit.create(com.lorriro.smart.webservice.product.ProductService::class.java)),
        communicationManager = NousRepository(retrofit.create(com.lorriro.smart.webservice.nous.NousService::class.java)),
        gson = Gson(),
        apiUtil = ApiUtil(context.resources),
        dataStoreRepository = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "inverter.preferences_pb") }),
        connectionState = MutableStateFlow(ConnectionState.Idle),
        forecastState = MutableStateFlow(UiState.Idle),
        uiState = MutableStateFlow(InverterDashboardData()),
        analytics = Analytics(),
        dashboardTab = MutableStateFlow(AlertState.NoAlert),
        connectionStatus = MutableStateFlow(OtaUpdateState.OtaUpdateIdle),
        deviceSettings = OtaUpdateDataSource(retrofit.create(com.lorriro.smart.webservice.ota.OtaUpdateService::class.java)),
        resources = context.resources,
        preferences = MyProductsDbRepository(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().userDataSource())
    )

    @Test
    fun repliesToTheRefreshReadsFillTheStateAndTheLastOneRaisesTheAlert() = runBlocking {
        val viewModel = viewModel()
        val collector = EventCollector<Unit>(viewModel)
        collector.emit(DataState.DataArrived(125, BleCommand(117, byteArrayOf())))
        collector.emit(DataState.DataArrived(40, BleCommand(112, byteArrayOf())))
        // Alarm word 122, bit 0: overload. The refresh list (122 ... 7) is not done yet.
        collector.emit(DataState.DataArrived(1, BleCommand(122, byteArrayOf())))
        assertEquals(12.5f, viewModel.uiState.value.batteryVoltage)
        assertEquals(40, viewModel.uiState.value.loadPercentage)
        assertTrue(viewModel.tabFlow.value is AlertState.NoAlert)
        // The reply to 7, the list's last read, completes the refresh.
        collector.emit(DataState.DataArrived(0, BleCommand(7, byteArrayOf())))
        assertTrue(viewModel.tabFlow.value is AlertState.Overload)
        assertEquals(ConnectionState.Connecting, viewModel.connectionState.value)
    }

    @Test
    fun registerFramesOfTheBleLinkAreReadLowByteFirstAndJoinedWhenSplit() = runBlocking {
        val viewModel = viewModel()
        val ble = BleCommunicationHelper(CommunicationArgs(context, MyProduct(serialNumber = "INV000001234"), mode = 1))
        viewModel.communicationHelper = ble
        viewModel.onConnected()
        // The reply to the battery-voltage read (register 0x10): the value in bytes 6 and 7, low byte first, 0x01E0 = 480.
        ble.lastCommand = BleCommand(117, byteArrayOf())
        ble.onBleData(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x10, 0x0C, 0x01, 0xE0.toByte(), 0x01))
        withTimeout(5000) { viewModel.uiState.first { it.batteryVoltage == 48.0f } }
        // The load reply (register 0x38) in two notifications of 5 and 3 bytes.
        ble.lastCommand = BleCommand(112, byteArrayOf())
        ble.onBleData(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0x38, 0x0C))
        ble.onBleData(byteArrayOf(0x01, 0x2D, 0x00))
        assertEquals(45, withTimeout(5000) { viewModel.uiState.first { it.loadPercentage != 0 } }.loadPercentage)
    }

    /** Runs the main looper (the view model's scope) until [done] holds. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun overBluetoothTheStatusTabReadsTheInverterAndPowerOffReachesIt() {
        // The inverter: model 0x1234, battery 48.0 V, load 45 %, power on, overload (alarm bit 0).
        val module = BleModule("INV000001234").apply {
            registers.putAll(mapOf(0x0BB0 to 0x1234, 0x0C10 to 480, 0x0C38 to 45, 0x0C16 to 1, 0x0C1E to 1))
        }
        shadowOf(context as Application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(context as Application).setComponentNameAndServiceForBindService(ComponentName(context, BluetoothLeService::class.java),
            Robolectric.setupService(BluetoothLeService::class.java).onBind(Intent()))
        val product = MyProduct(serialNumber = "INV000001234", deviceCode = "1234")
        val viewModel = viewModel().apply { setDeviceInfo(product) }
        // The dashboard's first page (status), as its pager sets it; then its scan hands the module to the BLE channel.
        viewModel.tabStateFlow.value = DeviceState.Failed
        viewModel.initBleCommunication(CommunicationArgs(context, product, VgBleDevice("VG-INV", 0, "00:11:22:33:44:66")))
        // the module links up once the app has asked for it and listens to the link
        awaitMain { viewModel.isConnected() && (viewModel.communicationHelper as BleCommunicationHelper).bluetoothLeService?.run { bluetoothGatt != null && dataChannel.subscriptionCount.value > 0 } == true }
        module.serve((viewModel.communicationHelper as BleCommunicationHelper).bluetoothLeService!!.bluetoothGatt!!, "00:11:22:33:44:66")
        try {
            // The handshake (serial, clock, model) and the status reads: the model matches the product, so it connects.
            awaitMain { viewModel.connectionState.value == ConnectionState.Connecting }
            assertEquals(listOf(48.0f, 45, true), viewModel.uiState.value.run { listOf(batteryVoltage, loadPercentage, isPowerOn) })
            assertTrue(viewModel.tabFlow.value is AlertState.Overload)

            viewModel.togglePower()

            awaitMain { module.registers[0x0C16] == 0 }
        } finally {
            module.stop()
        }
    }
}
