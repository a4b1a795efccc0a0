package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.connection.AlertState
import app.connection.BluetoothScanState
import app.connection.SetupState
import app.model.LoopTimerItem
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository

/** J56-J61: the smart plug dashboard's view model on the cloud channel, against the device the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlugCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(61, "PLUG00000061", "owner@example.com")
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "plug.preferences_pb") })

    @After
    fun stopBackend() = device.backend.stop()

    /** As the DI component builds it (the product service signed in as the owner); started on its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): PlugDashboardViewModel {
        device.fields.putAll(reported)
        runBlocking { store.saveAccessToken(device.accessToken!!) }
        val signedIn = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        val viewModel = PlugDashboardViewModel(
            MutableStateFlow(SetupState.Loading), MutableStateFlow(DeviceState.Disconnected), MutableStateFlow(BluetoothScanState.Idle),
            MutableStateFlow(PlugDashboardData()), MutableStateFlow(LoadState.Initial),
            NousRepository(device.retrofit.create(NousService::class.java)), ApiUtil(context.resources), Gson(),
            ProductDataSource(signedIn.create(ProductService::class.java)), store, MutableStateFlow(AlertState.NoAlert), context.resources,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)),
            MutableStateFlow(UpdateState.Checking)
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.dashboardState.value.isWelcome }
        return viewModel
    }

    private val PlugDashboardViewModel.data get() = dashboardState.value

    @Test
    fun statusPowerAndOffTimer() {
        val viewModel = connect("VG094" to "0", "VG191" to "120.5", "VG014" to "231", "VG092" to "2")
        assertEquals(120.5f, viewModel.data.power)
        assertEquals(231f, viewModel.data.voltage)
        assertEquals(AlertState.MainsLowVoltage::class, viewModel.tabStateReadOnly.value::class)

        viewModel.sendStatusRequest()
        viewModel.sendHourCommand("2")
        device.waitUntil { device.fields["VG094"] == "1" && device.fields["VG295"] == "10200000" }
        // Switched off at the plug: the next report turns the dashboard's power off.
        device.fields["VG094"] = "0"
        device.waitUntil { !viewModel.data.isPowerOn }
        assertEquals(true, viewModel.data.isSleepTimerEnabled)
        assertEquals("2", viewModel.data.selectedSleepTimer)
    }

    @Test
    fun energyMonitoringAndSync() {
        val viewModel = connect("VG045" to "1234", "VG251" to "1,2,3,4,5,6,7", "VG197" to "20251201")
        assertEquals(12.34f, viewModel.data.energy)
        assertEquals("1,2,3,4,5,6,7", viewModel.data.energyHistory)
        assertEquals("20251201", viewModel.data.installationDate)

        viewModel.configureLastSyncDate("16/12/2026")
        device.waitUntil { viewModel.configureStateFlow.value is UpdateState.UpdateSuccess }
        assertEquals("16/12/2026", device.record["lastEnergySyncTime"].asString)
        assertEquals("0,0,0,0,0,0,0", viewModel.data.energyHistory)
        device.waitUntil { device.fields["VG045"] == "0" }
        device.waitUntil { viewModel.data.energy == 0f }
    }

    @Test
    fun syncRefusedByTheServerKeepsTheEnergyReadings() {
        val viewModel = connect("VG045" to "1234", "VG251" to "1,2,3,4,5,6,7")
        device.record.addProperty("ownerId", 0)
        viewModel.configureLastSyncDate("16/12/2026")
        device.waitUntil { viewModel.configureStateFlow.value is UpdateState.UpdateFailed }
        assertEquals("1,2,3,4,5,6,7", viewModel.data.energyHistory)
        assertEquals("1234", device.fields["VG045"])
    }

    @Test
    fun smartSettingsChildLockModeAndHoliday() {
        val viewModel = connect("VG278" to "0", "VG303" to "1")
        val holiday = "1" + "20261220000000" + "20261224235900"
        viewModel.sendPowerCommand(true)
        viewModel.sendCommandWithDates("VG273:$holiday", "20/12/2026", "24/12/2026")
        device.waitUntil { device.fields["VG278"] == "1" && device.fields["VG273"] == holiday && device.fields["VG303"] == "0" }
        viewModel.sendModeCommand(2)
        device.waitUntil { device.fields["VG303"] == "2" }
        // The device's report of the lock reaches the dashboard.
        device.waitUntil { viewModel.data.childLockData == "1" }
        assertTrue(viewModel.data.isChildLockOn)
        assertEquals(2, viewModel.data.powerOnState)
        assertEquals(true, viewModel.data.isHolidayModeAdded)
        assertEquals("20/12/2026", viewModel.data.holidayModeStartDate)
    }

    @Test
    fun loopTimer() {
        val viewModel = connect()
        viewModel.sendScheduleCommand(LoopTimerItem(status = "On", hours = 7, minutes = 5), "On")
        device.waitUntil { device.fields["VG302"] == "1100000705" && device.fields["VG303"] == "0" }
        device.fields["VG302"] = "1101300000"
        device.waitUntil { viewModel.data.onHour == 1 && viewModel.data.onMinutes == 30 }
        assertTrue(viewModel.data.isLoopTimerOn)
    }

    @Test
    fun schedulesCreatedAndSwitched() {
        val viewModel = connect()
        // As the create screen sends them: schedule 04 from 08:30 to 17:30 on Monday and Friday.
        viewModel.sendCommandList(listOf(BleCommand(2005, "VG004:0408301730001000"), BleCommand(2006, "VG030:0410001001")))
        device.waitUntil { viewModel.data.scheduleData == "0408301730001000" && viewModel.data.scheduleDaysData == "0410001001" }
        viewModel.turnOnOffSchedule("0408301730000000")
        assertEquals(LoadState.Retrying, viewModel.scheduleStateReadOnly.value)
        device.waitUntil { viewModel.data.scheduleData == "0408301730000000" }
    }

    @Test
    fun limitsEnergyTimeAndCut() {
        val viewModel = connect()
        viewModel.sendCommandString("010005200000000")
        viewModel.sendTimeCommand(180, 260)
        viewModel.sendDeviceCode(10)
        device.waitUntil { device.fields["VG192"] == "010005200000000" && device.fields["VG005"] == "180260" && device.fields["VG301"] == "10000" }
        device.fields["VG192"] = "010005600120005"
        device.waitUntil { viewModel.data.isLimitCrossed }
        assertEquals(180, viewModel.data.lowCut)
        assertEquals(10, viewModel.data.currentLimit)
        assertEquals("0005", viewModel.data.energyLimitRemainingUnit)
    }

    @Test
    fun alarmCodesShowTheLowestSetBitAndClear() {
        // Overload (bit 3) with holiday mode recovery (bit 11): the lower bit is the alert shown.
        val viewModel = connect("VG092" to "2056")
        assertEquals(AlertState.OverLoad::class, viewModel.tabStateReadOnly.value::class)
        device.fields["VG092"] = "32768"
        device.waitUntil { viewModel.tabStateReadOnly.value is AlertState.EnergyLimitExpired }
        device.fields["VG092"] = "0"
        device.waitUntil { viewModel.tabStateReadOnly.value == AlertState.NoAlert }
    }
}
