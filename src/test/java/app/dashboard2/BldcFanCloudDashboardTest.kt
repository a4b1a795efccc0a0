package app.dashboard2

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ble.BleCommand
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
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

/** J62-J66: the BLDC fan dashboard's view model on the device cloud, with the commands its screens build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BldcFanCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(31, "BF1200000031", ownerEmail = "bldc@example.com")
    private val store = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "bldc.preferences_pb") })
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        database.close()
        device.backend.stop()
    }

    /** As the DI component builds it, started as the dashboard starts its Wi-Fi path; waits for the first report. */
    private fun connect(vararg reported: Pair<String, String>): BldcFanDashboardViewModel {
        device.fields.putAll(reported)
        runBlocking { store.saveAccessToken(device.accessToken!!) }
        val retrofit = device.retrofit.newBuilder().client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(store)).build()).build()
        val viewModel = BldcFanDashboardViewModel(
            MutableStateFlow(SetupStep.Start), MutableStateFlow(DeviceState.Scanning), MutableStateFlow(BluetoothScanState.ScanIdle),
            MutableStateFlow(BldcDashboardData()), ApiUtil(context.resources), MutableStateFlow(LoadState.Initial),
            NousRepository(retrofit.create(NousService::class.java)), Gson(), MutableStateFlow(WarningState.NoWarning),
            context.resources, ProductDataSource(retrofit.create(ProductService::class.java)), store,
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), OtaUpdateDataSource(retrofit.create(OtaUpdateService::class.java)),
            MutableStateFlow(SimpleState.PermissionRequested), MyProductsDbRepository(database.userDataSource())
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.uiStateFlow.value == BluetoothScanState.ScanStarted }
        return viewModel
    }

    private val BldcFanDashboardViewModel.data get() = configStateFlow.value

    @Test
    fun speedModeReverseTimerAndSleepReminder() {
        val viewModel = connect("VG286" to "45", "VG291" to "189", "VG293" to "01", "VG295" to "10207200", "VG290" to "10630")
        assertEquals("45", viewModel.data.fanSpeed)
        assertEquals("189", viewModel.data.fanModes)
        assertEquals("01", viewModel.data.fanReverseMode)
        assertEquals("2 Hour(s) 0 Minute(s)", viewModel.data.fanSelectedTime)
        assertEquals(true, viewModel.data.fanTimerOnOffStatus)
        assertEquals("06:30 AM", viewModel.data.sleepSelectedTime)

        // The knob at 30 (KnobValueListener), the boost mode (ModeSelectionHandler), reverse off (SpeedSelectionAction),
        // the 3-hour timer (FanTimerSelectionHandler) and a 7:05 PM sleep reminder (TimeSelectionHandler).
        viewModel.sendWindSpeed(BldcFanDashboardViewModel.speedLevel(30).toString(), "30")
        viewModel.sendFanCommand(BldcFanDashboardViewModel.speedLevel(99), 99, "499")
        viewModel.setErrorCode(BldcFanDashboardViewModel.speedLevel(89), 89, "00")
        viewModel.setTimerValue("10" + 3 + "00000")
        viewModel.setTimeOfDay("11905")
        assertEquals("3", viewModel.data.ledCount)
        assertEquals("3 Hour(s) 0 Minute(s)", viewModel.data.fanSelectedTime)
        assertEquals("07:05 PM", viewModel.data.sleepSelectedTime)
        device.waitUntil { device.fields["VG290"] == "11905" }
        assertEquals("30", device.fields["VG286"])
        assertEquals("499", device.fields["VG291"])
        assertEquals("00", device.fields["VG293"])
        assertEquals("10300000", device.fields["VG295"])

        device.fields["VG286"] = "80"
        device.waitUntil { viewModel.data.fanSpeed == "80" }
    }

    @Test
    fun smartSettingsBuzzerHolidayAndDisplay() {
        val day = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val today = Calendar.getInstance()
        val start = day.format(today.time)
        val end = day.format(today.apply { add(Calendar.DAY_OF_MONTH, 2) }.time)
        val viewModel = connect("VG034" to "0", "VG313" to "1", "VG273" to "1${start}000000${end}235900")
        assertEquals(true, viewModel.data.buzzerStatus)
        assertEquals(true, viewModel.data.displayFlip)
        assertEquals(true, viewModel.data.isHolidayModeAdded)
        assertEquals(true, viewModel.data.isHolidayModeOn)
        assertEquals("${end.substring(6)}/${end.substring(4, 6)}/${end.substring(0, 4)}", viewModel.data.holidayModeEndDate)

        // The buzzer switch (BldcSmartSettingsFragment) and the display flip (FanModeApplyAction) send their commands
        // through the view model; holiday mode off (HolidayConfirmAction) clears it.
        viewModel.sendCommand(BleCommand(2009, "VG034:1"))
        viewModel.sendCommand(BleCommand(2016, "VG313:0"))
        viewModel.clearSchedule()
        assertEquals(false, viewModel.data.isHolidayModeAdded)
        device.waitUntil { device.fields["VG273"] == "0" }
        assertEquals("1", device.fields["VG034"])
        device.waitUntil { !viewModel.data.buzzerStatus && !viewModel.data.displayFlip }
    }

    @Test
    fun fanSchedulesAsTheCreateScreenSendsThem() {
        val viewModel = connect()
        // Slot 03, 07:30 to 18:15, speed 5 in eco mode; slot 03 on Monday and Wednesday (BldcCreateScheduleFragment).
        viewModel.sendCommandList(listOf(BleCommand(2011, "VG004:0307301815" + "05" + "1" + "5" + "00"), BleCommand(2012, "VG030:03" + "1010000" + "1")))
        device.waitUntil { viewModel.data.scheduleSetting == "0307301815051500" }
        assertEquals("0310100001", viewModel.data.scheduledDay)
        assertEquals(true, viewModel.data.scheduleStatus)
        // A malformed report leaves the list as it was.
        device.fields["VG004"] = "03073018150515"
        device.fields["VG030"] = ""
        device.waitUntil { viewModel.data.scheduledDay == "" }
        assertEquals("0307301815051500", viewModel.data.scheduleSetting)
    }

    @Test
    fun gladoMoodLightAndLightSchedules() {
        val viewModel = connect("VG309" to "255128000", "VG310" to "045", "VG314" to "1", "VG308" to "3")
        assertEquals(true, viewModel.data.ledColorData.isOrangeSelected)
        assertEquals(128, viewModel.data.ledColorData.green)
        assertEquals(45, viewModel.data.ledIntensity)
        assertEquals(true, viewModel.data.isLedOn)
        assertEquals(3, viewModel.data.moodMode)

        // A custom colour and the brightness (BldcGladoFanMoodLightFragment, MoodLightSeekBarListener), the next mood
        // (BldcModeSelectHandler) and a light schedule: count 1, 06:30-07:15, intensity 133, mood 2, red
        // (BldcGladoFanLightCreateScheduleFragment).
        viewModel.sendCommand(BleCommand(2013, "VG309:010020030"))
        viewModel.sendCommand(BleCommand(2014, "VG310:" + String.format("%03d", 7)))
        viewModel.sendStatusRequest(4)
        viewModel.sendCommandList(listOf(BleCommand(2011, "VG311:01063007151133" + "2" + "255000000"), BleCommand(2012, "VG312:01" + "1010000" + "1")))
        assertEquals(4, viewModel.data.moodMode)
        device.waitUntil { viewModel.data.ledScheduleSetting == "010630071511332255000000" }
        assertEquals("011010000" + "1", viewModel.data.ledScheduledDay)
        device.waitUntil { viewModel.data.ledColorData.isCustomSelected && viewModel.data.ledIntensity == 7 }
        assertEquals(30, viewModel.data.ledColorData.blue)
        assertEquals("4", device.fields["VG308"])
    }

    @Test
    fun analyticsTariffIsSavedWithTheProduct() {
        val viewModel = connect("VG045" to "23.5", "VG197" to "20251216")
        assertEquals("23.5", viewModel.data.totalEnergy)
        assertEquals("20251216", viewModel.data.installationDate)

        // The tariff picked on the analytics tab (BldcAnalyticsFragment).
        viewModel.configureProduct(value = "8")
        device.waitUntil { viewModel.sessionStateFlow.value == SimpleState.ScreenOpened }
        assertEquals("8", device.record["unit"].asString)
        assertEquals("8", runBlocking { database.userDataSource().getUserById(device.product.userAssetsId) }?.unit)
    }

    @Test
    fun faultFlagsRaiseOneWarningAtATime() {
        // VG292 is a 16-bit status word; its highest set bit names the warning: bit 0 basic fault, bit 1 permanent
        // fault, bit 15 auto clean.
        val viewModel = connect("VG292" to "3")
        assertEquals(WarningState.PermanentFault::class, viewModel.tabStateFlow.value::class)
        device.fields["VG292"] = "1"
        device.waitUntil { viewModel.tabStateFlow.value is WarningState.BasicFault }
        device.fields["VG292"] = "32768"
        device.waitUntil { viewModel.tabStateFlow.value is WarningState.AutoCleanActiveStatus }
        device.fields["VG292"] = "0"
        device.waitUntil { viewModel.tabStateFlow.value == WarningState.NoWarning }
    }
}
