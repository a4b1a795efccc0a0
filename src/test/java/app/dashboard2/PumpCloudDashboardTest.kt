package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.network.ApiUtil
import app.pump.PumpDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import com.google.gson.Gson
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import status.ConnectionMode
import status.ConnectionStatus
import status.WarningState

/** J40-J43: the pump dashboard's view model on the cloud channel, against the device the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PumpCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(41, "PUMP00000041")

    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it, on the device's cloud; started as the dashboard starts its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): PumpDashboardViewModel {
        device.fields.putAll(reported)
        val viewModel = PumpDashboardViewModel(
            MutableStateFlow(ConnectionStatus.Ble), MutableStateFlow(DeviceState.Disconnected),
            MutableStateFlow(ConnectionMode.Initializing), MutableStateFlow(PumpDashboardData()), MutableStateFlow(LoadState.Initial),
            NousRepository(device.retrofit.create(NousService::class.java)),
            DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "pump.preferences_pb") }),
            ApiUtil(context.resources), Gson(), MutableStateFlow(WarningState.NoWarning), context.resources,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java))
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.uiStateRef.value == ConnectionMode.Disconnected }
        return viewModel
    }

    private val PumpDashboardViewModel.data get() = dashboardState.value

    @Test
    fun statusPowerAndAutoFill() {
        val viewModel = connect("VG094" to "10", "VG194" to "0", "VG092" to "4")
        assertEquals(true, viewModel.data.isPumpOn)
        assertEquals(false, viewModel.data.isStandBy)
        assertEquals(WarningState.DryRun::class, viewModel.tabStateRef.value::class)

        viewModel.toggleRunEnabled()
        viewModel.togglePowerCommand()
        device.waitUntil { device.fields["VG194"] == "1" && device.fields["VG094"] == "1" }
        // The device's report of the fill-tank run reaches the dashboard.
        device.waitUntil { viewModel.data.fillTankData == 1 }
        assertEquals(true, viewModel.data.isPowerOn)
    }

    @Test
    fun smartAndAutoSettings() {
        val viewModel = connect("VG005" to "31", "VG268" to "500", "VG271" to "0")
        assertEquals(75, viewModel.data.autoModeMinWaterLevel)
        assertEquals(25, viewModel.data.autoModeMaxWaterLevel)

        viewModel.setPumpSpeed(1000)
        viewModel.toggleEnabledState()
        viewModel.setModeCharacter(100, 1)
        viewModel.setIntValueCommand(6)
        // The four commands are published one by one, in no fixed order.
        device.waitUntil {
            device.fields["VG005"] == "34" && device.fields["VG268"] == "1000" &&
                device.fields["VG271"] == "1" && device.fields["VG272"] == "6"
        }
        device.fields["VG268"] = "1200"
        device.waitUntil { viewModel.data.tankCapacity == 1200 }
        assertEquals(true, viewModel.data.isGardeningMode)
        assertEquals(100, viewModel.data.autoModeMaxWaterLevel)
        assertEquals(6, viewModel.data.retryHrs)
    }

    @Test
    fun schedulesCreatedAsTheCreateScreenSendsThem() {
        val viewModel = connect()
        // Slot 01, 06:30 to 07:15, levels 1 and 4, enabled; days: slot 01, Monday and Friday.
        viewModel.sendCommandList(listOf(BleCommand(2012, "VG004:010630071514" + "1000"), BleCommand(2013, "VG030:01" + "1000100" + "1")))
        device.waitUntil { viewModel.data.scheduleListData == "0106300715141000" }
        assertEquals("0110001001", viewModel.data.scheduleDatesData)
    }

    @Test
    fun usageAndWaterConsumptionReports() {
        val usage = (1..14).joinToString(",") { (it * 10).toString() }
        val consumption = "100,200,0,50,75,300,25"
        val viewModel = connect("VG269" to usage, "VG270" to consumption, "VG039" to "3", "VG197" to "251216")
        assertEquals(14, viewModel.data.usageValues.size)
        assertEquals("140", viewModel.data.usageValues.last())
        assertEquals(listOf("100", "200", "0", "50", "75", "300", "25"), viewModel.data.waterLevels)
        assertEquals(3, viewModel.data.noOfFloat)
        assertEquals("251216", viewModel.data.usageDateFormatData)
    }
}
