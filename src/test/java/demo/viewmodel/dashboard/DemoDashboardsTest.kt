package demo.viewmodel.dashboard

import analytics.Analytics
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.alert.ScanPhase
import app.alert.ScanState
import app.communication.CommunicationArgs
import app.dashboard.IrisDashboardData
import app.data.MyProduct
import app.device.status.ConnectionState
import app.geofence.GeofenceDbRepository
import app.inverter.InverterDashboardData
import app.model.mode.BldcDashboardData
import app.network.ApiUtil
import app.plug.PlugDashboardData
import app.pump.PumpDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.WeatherForecastDataSource
import app.state.LoadState
import app.state.LocationState
import app.state.OtaUpdateState
import app.state.SimpleState
import app.state.UiState
import app.state.UpdateState
import app.state2.BluetoothState
import app.util.ByteUtils
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import repository.local.TalviZoDbRepository
import stabilizer2.StabilizerDashboardData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import status.ConnectionMode
import status.ConnectionStatus
import talvizo.DashboardData

/**
 * J82 demo mode: each demo dashboard's view model, built as the app's view-model component builds it and started as
 * its demo activity starts it: no device and no cloud, the demo data shows after the one-second pretend connect, and
 * a command changes the local state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DemoDashboardsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val args = CommunicationArgs(context, MyProduct(serialNumber = "DEMO0001", isWifi = true, isBluetooth = true))
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    // Nothing answers here: a demo that reached for the cloud or the backend would fail.
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").addConverterFactory(GsonConverterFactory.create()).build()
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "demo.preferences_pb") })
    private val nous get() = NousRepository(retrofit.create(com.lorriro.smart.webservice.nous.NousService::class.java))
    private val ota get() = OtaUpdateDataSource(retrofit.create(com.lorriro.smart.webservice.ota.OtaUpdateService::class.java))
    private val products get() = ProductDataSource(retrofit.create(com.lorriro.smart.webservice.product.ProductService::class.java))
    private val myProducts get() = MyProductsDbRepository(database.userDataSource())

    @After
    fun close() = database.close()

    /** Runs the main looper (the view models' scope) with its clock [millis] on. */
    private fun run(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun pump() {
        val viewModel = DemoPumpDashboardViewModel(
            MutableStateFlow(ConnectionStatus.Ble), MutableStateFlow(app.state.DeviceState.Scanning), MutableStateFlow(ConnectionMode.Initializing),
            MutableStateFlow(PumpDashboardData()), MutableStateFlow(LoadState.Initial), nous, store, ApiUtil(context.resources), Gson(),
            MutableStateFlow(status.WarningState.NoWarning), context.resources, MutableStateFlow(OtaUpdateState.OtaUpdateDismissed), ota
        )
        viewModel.initBleCommunication(args)
        run()
        assertEquals(ConnectionMode.Connecting, viewModel.uiStateRef.value)
        assertFalse(viewModel.dashboardState.value.isWelcome)
        run(1000)
        assertEquals(ConnectionMode.Disconnected, viewModel.uiStateRef.value)
        assertTrue(viewModel.dashboardState.value.isWelcome)
        assertEquals(50, viewModel.dashboardState.value.waterLevelData)

        viewModel.toggleRunEnabled()
        viewModel.setPumpSpeed(1500)
        assertFalse(viewModel.dashboardState.value.isPowerOn)
        assertEquals(1500, viewModel.dashboardState.value.tankCapacity)
    }

    @Test
    fun plug() {
        val viewModel = DemoPlugDashboardViewModel(
            MutableStateFlow(app.connection.SetupState.Loading), MutableStateFlow(app.state.DeviceState.Scanning),
            MutableStateFlow(app.connection.BluetoothScanState.Idle), MutableStateFlow(PlugDashboardData()), MutableStateFlow(LoadState.Initial),
            nous, ApiUtil(context.resources), Gson(), products, store, MutableStateFlow(app.connection.AlertState.NoAlert), context.resources,
            MutableStateFlow(OtaUpdateState.OtaUpdateDismissed), ota, MutableStateFlow(UpdateState.Checking)
        )
        viewModel.initWiFiCommunication(args)
        run()
        assertEquals(app.connection.BluetoothScanState.Searching, viewModel.uiState.value)
        run(1000)
        assertEquals(app.connection.BluetoothScanState.Idle, viewModel.uiState.value)
        assertTrue(viewModel.dashboardState.value.isWelcome)
        assertEquals(226.0f, viewModel.dashboardState.value.voltage)

        viewModel.sendStatusRequest()
        assertFalse(viewModel.dashboardState.value.isPowerOn)
    }

    @Test
    fun talviZo() {
        val viewModel = DemoTalviZoDashboardViewModel(
            MutableStateFlow(DashboardData()), store, TalviZoDbRepository(database.talviZoDao()), products, ApiUtil(context.resources), ota,
            context.resources
        )
        // As the demo activity starts it on its first device state.
        viewModel.viewModelScope.launch { initTalviZoCommunication(viewModel, false) }
        run()
        assertEquals(ConnectionState.Connected, viewModel.connectionState.value)
        run(1000)
        // Scanning is the loaded state: the dashboard closes its progress and hides the connecting icon.
        assertEquals(ConnectionState.Scanning, viewModel.connectionState.value)
        assertTrue(viewModel.dashboardStateFlow.value.isWelcome)
        assertEquals(4, viewModel.nodes.size)

        viewModel.sendSwitchCommand(2)
        assertEquals("1011", viewModel.dashboardStateFlow.value.powerButtonStatus)
        assertFalse(viewModel.dashboardStateFlow.value.isNodeTwoPowerOn)
    }

    @Test
    fun bldcFan() {
        val viewModel = DemoBldcFanDashboardViewModel(
            MutableStateFlow(app.ui.state.SetupStep.Start), MutableStateFlow(app.state.DeviceState.Scanning),
            MutableStateFlow(app.ui.state.BluetoothScanState.ScanIdle), MutableStateFlow(BldcDashboardData()), ApiUtil(context.resources),
            MutableStateFlow(LoadState.Initial), nous, Gson(), MutableStateFlow(app.ui.state.WarningState.NoWarning), context.resources,
            products, store, MutableStateFlow(OtaUpdateState.OtaUpdateDismissed), ota, MutableStateFlow(SimpleState.PermissionRequested), myProducts
        )
        viewModel.initWiFiCommunication(args)
        run()
        assertEquals(app.ui.state.BluetoothScanState.ScanStopped, viewModel.uiStateFlow.value)
        run(1000)
        assertEquals(app.ui.state.BluetoothScanState.ScanStarted, viewModel.uiStateFlow.value)
        assertTrue(viewModel.configStateFlow.value.isWelcome)
        assertEquals("80", viewModel.configStateFlow.value.fanSpeed)

        viewModel.updatePowerState("01")
        assertFalse(viewModel.configStateFlow.value.isPowerOn)
        assertFalse(viewModel.configStateFlow.value.fanTimerOnOffStatus)
    }

    @Test
    fun inverter() {
        val viewModel = DemoInverterDashboardViewModel(
            MutableStateFlow(app.alerts.DeviceState.Loading), MutableStateFlow(app.state.DeviceState.Scanning),
            WeatherForecastDataSource(retrofit.create(com.lorriro.smart.webservice.weather.WeatherForecastService::class.java)), products, nous,
            Gson(), ApiUtil(context.resources), store, MutableStateFlow(app.alerts.ConnectionState.Idle), MutableStateFlow(UiState.Idle),
            MutableStateFlow(InverterDashboardData()), Analytics(), MutableStateFlow(app.alerts.AlertState.NoAlert),
            MutableStateFlow(OtaUpdateState.OtaUpdateDismissed), ota, context.resources, myProducts
        )
        viewModel.initWiFiCommunication(args)
        run()
        assertEquals(app.alerts.ConnectionState.Disconnected, viewModel.connectionState.value)
        run(1000)
        assertEquals(app.alerts.ConnectionState.Connecting, viewModel.connectionState.value)
        assertTrue(viewModel.uiState.value.isWelcome)
        assertEquals(25, viewModel.uiState.value.loadPercentage)

        viewModel.togglePower()
        assertFalse(viewModel.uiState.value.isPowerOn)
        assertEquals(0, viewModel.uiState.value.loadPercentage)
    }

    @Test
    fun heater() {
        val viewModel = DemoHeaterDashboardViewModel(
            context.resources, GeofenceDbRepository(database.geofenceDao()), Gson(), store, myProducts, nous, ota, ApiUtil(context.resources),
            MutableStateFlow(ScanPhase.Succeeded), MutableStateFlow(app.state.DeviceState.Scanning), MutableStateFlow(ScanState.Initial),
            MutableStateFlow(IrisDashboardData()), MutableStateFlow(LoadState.Initial), MutableStateFlow(app.alert.WarningState.HiddenWarning),
            MutableStateFlow(OtaUpdateState.OtaUpdateDismissed), MutableStateFlow(LocationState.LocationCheckRequested)
        )
        viewModel.initWiFiCommunication(args)
        run()
        assertEquals(ScanState.Started, viewModel.mainStateFlow.value)
        run(1000)
        assertEquals(ScanState.Stopped, viewModel.mainStateFlow.value)
        assertTrue(viewModel.dashboardState.value.isWelcome)
        assertEquals("65", viewModel.dashboardState.value.setTemp)

        viewModel.sendTemperatureHighCommand("80")
        viewModel.sendTimerCommandWithFlag("0", false)
        assertEquals("80", viewModel.dashboardState.value.hotTemp)
        assertFalse(viewModel.dashboardState.value.isPowerOn)
    }

    @Test
    fun stabilizer() {
        val viewModel = DeviceControlViewModel(
            MutableStateFlow(app.state2.SessionState.Suspended), MutableStateFlow(app.state.DeviceState.Scanning), MutableStateFlow(BluetoothState.Idle),
            MutableStateFlow(StabilizerDashboardData()), nous, ApiUtil(context.resources), MutableStateFlow(LoadState.Initial), Gson(), products,
            store, MutableStateFlow(app.state2.ErrorDialogState.NoError), context.resources, MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
            ota, myProducts, MutableStateFlow(UpdateState.Available)
        )
        viewModel.initBleCommunication(args)
        run()
        assertEquals(BluetoothState.Connecting, viewModel.uiStateFlow.value)
        run(1000)
        assertEquals(BluetoothState.Idle, viewModel.uiStateFlow.value)
        assertTrue(viewModel.dashboardStateView.value.isWelcome)
        assertTrue(viewModel.dashboardStateView.value.isPowerOn)

        // A holiday from today on switches the AC off.
        viewModel.sendSchedule("VG273:1", ByteUtils.currentDate("dd/MM/yyyy")!!, "31/12/2099")
        assertFalse(viewModel.dashboardStateView.value.isPowerOn)
        assertTrue(viewModel.dashboardStateView.value.isHolidayModeAdded)
    }
}
