package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.pump.PumpDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smartv2.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.ProductConnectionDbRepository
import repository.local.DataStoreRepository
import status.ConnectionMode
import status.ConnectionStatus
import status.WarningState

/**
 * The dashboards' shared cloud jobs, through the pump dashboard's view model as the app's component builds it, on the
 * device cloud and firmware server of the backend stand-in: J81 firmware update (check, install, progress), the
 * connectivity choice a dashboard remembers, and the cloud channel's failure path.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardCloudJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(41, "PUMP00000077")

    @After
    fun stopBackend() {
        device.backend.stop()
        System.clearProperty("lorriro.host.firmware")
    }

    /** As the view-model component builds it (the OTA state starts not yet checked), its hosts pointed at the backend. */
    private fun pumpViewModel(): PumpDashboardViewModel {
        System.setProperty("lorriro.host.firmware", device.backend.url)
        return PumpDashboardViewModel(
            MutableStateFlow(ConnectionStatus.Ble), MutableStateFlow(DeviceState.Scanning), MutableStateFlow(ConnectionMode.Initializing),
            MutableStateFlow(PumpDashboardData()), MutableStateFlow(LoadState.Initial), NousRepository(device.retrofit.create(NousService::class.java)),
            DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "cloud.preferences_pb") }), ApiUtil(context.resources),
            Gson(), MutableStateFlow(WarningState.NoWarning), context.resources, MutableStateFlow(OtaUpdateState.OtaUpdateDismissed),
            OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java))
        )
    }

    /** Started as the dashboard starts its Wi-Fi path. */
    private fun connect(viewModel: PumpDashboardViewModel) {
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
    }

    @Test
    fun firmwareUpdateIsOfferedInstalledAndReported() {
        device.backend.releaseFirmware("Pump", "PUMP", "1.0.5")
        device.fields["VG012"] = "1.0.2"
        val viewModel = pumpViewModel()
        val states = mutableListOf<OtaUpdateState>()
        viewModel.viewModelScope.launch { viewModel.stateFlow.collect { states += it } }
        connect(viewModel)
        // The device's version against the firmware server's: an update is ready, the dashboard offers it.
        device.waitUntil { viewModel.stateFlow.value == OtaUpdateState.OtaUpdateIdle }
        assertEquals("VG990:/track/SmartProjects/Pump/PUMP/SMART_PUMP_V_1.0.5.bin", viewModel.pendingCommand)

        // Accepted: the info channel reports the device's progress until it has installed the firmware.
        viewModel.infoCommunicationHelper.connect()
        viewModel.onStateChanged(OtaUpdateState.OtaUpdateRebooting)
        viewModel.communicationHelper.sendCloudCommand(viewModel.pendingCommand!!)
        device.waitUntil { viewModel.stateFlow.value == OtaUpdateState.OtaUpdateCancelled }
        assertEquals(listOf(25, 50, 75, 100), states.filterIsInstance<OtaUpdateState.OtaUpdateDownloading>().map { it.status })
        // The data channel is back and shows the new version.
        device.waitUntil { viewModel.dashboardState.value.firmwareVersion == "1.0.5" }
    }

    @Test
    fun noUpdateWhenTheDeviceRunsTheLatestFirmware() {
        device.backend.releaseFirmware("Pump", "PUMP", "1.0.2")
        device.fields["VG012"] = "1.0.2"
        val viewModel = pumpViewModel()
        connect(viewModel)
        device.waitUntil { viewModel.stateFlow.value == OtaUpdateState.OtaUpdateAvailable }
        assertEquals(null, viewModel.pendingCommand)
    }

    @Test
    fun versionsAreComparedPartByPart() {
        // 1.0.10 is newer than 1.0.9, though it sorts before it as text.
        device.backend.releaseFirmware("Pump", "PUMP", "1.0.10")
        device.fields["VG012"] = "1.0.9"
        val viewModel = pumpViewModel()
        connect(viewModel)
        device.waitUntil { viewModel.stateFlow.value == OtaUpdateState.OtaUpdateIdle }
        assertEquals("VG990:/track/SmartProjects/Pump/PUMP/SMART_PUMP_V_1.0.10.bin", viewModel.pendingCommand)
    }

    @Test
    fun aDeviceTheCloudDoesNotKnowEndsInTheCloudError() {
        val viewModel = pumpViewModel()
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product.copy(serialNumber = "PUMP00000078")))
        // Five failed polls, three seconds apart.
        device.waitUntil { viewModel.uiStateRef.value is ConnectionMode.Error }
        assertEquals(ConnectionMode.Error(R.string.nous_connection_error), viewModel.uiStateRef.value)
    }

    @Test
    fun theConnectivityChoiceIsRememberedForTheProductAndForgotten() {
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = pumpViewModel()
        // As the view-model component injects it.
        viewModel.productConnectionDbRepository = ProductConnectionDbRepository(database.productConnectionDao())
        viewModel.setDeviceInfo(device.product)
        assertEquals(0, viewModel.getProductConnectivityOption())
        // "Remember my choice" on the connectivity dialog, Wi-Fi (2), then unticked.
        viewModel.saveConnectivityOption(2, true)
        device.waitUntil { viewModel.getProductConnectivityOption() == 2 }
        viewModel.saveConnectivityOption(2, false)
        device.waitUntil { viewModel.getProductConnectivityOption() == 0 }
        database.close()
    }
}
