package heater.ui

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.alert.ScanPhase
import app.alert.ScanState
import app.alert.WarningState
import app.communication.CommunicationArgs
import app.dashboard.IrisDashboardData
import app.dashboard2.CloudDevice
import app.geofence.GeofenceDbRepository
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.state.DeviceState
import app.state.LoadState
import app.state.LocationState
import app.state.OtaUpdateState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

/** J44-J47: the Iris heater dashboard's view model on the cloud channel, against the device the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaterCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(11, "IRIS00000011")
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        database.close()
        device.backend.stop()
    }

    /** As the DI component builds it, on the device's cloud; started as the dashboard starts its Wi-Fi path. */
    private fun connect(vararg reported: Pair<String, String>): HeaterDashboardViewModel {
        device.fields.putAll(reported)
        val viewModel = HeaterDashboardViewModel(
            context.resources, GeofenceDbRepository(database.geofenceDao()), Gson(),
            DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "iris.preferences_pb") }),
            MyProductsDbRepository(database.userDataSource()), NousRepository(device.retrofit.create(NousService::class.java)),
            OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)), ApiUtil(context.resources),
            MutableStateFlow(ScanPhase.Succeeded), MutableStateFlow(DeviceState.Scanning), MutableStateFlow(ScanState.Initial),
            MutableStateFlow(IrisDashboardData()), MutableStateFlow(LoadState.Initial), MutableStateFlow(WarningState.HiddenWarning),
            MutableStateFlow(OtaUpdateState.OtaUpdateIdle), MutableStateFlow(LocationState.LocationCheckRequested)
        )
        viewModel.setDeviceInfo(device.product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, device.product))
        device.waitUntil { viewModel.booleanFlow.value }
        return viewModel
    }

    private val HeaterDashboardViewModel.data get() = dashboardDataFlow.value

    @Test
    fun statusPowerPresetsAndBuzzer() {
        // Max 60, heating, set 45, hourly rules off, unit 1; presets 40/50/60; buzzer on (VG034 0); dry-heat alarm bit.
        val viewModel = connect("VG007" to "601450100000", "VG277" to "a40,b50,c60,d", "VG034" to "0", "VG264" to "4096")
        assertEquals(listOf("60", "45", "40", "50", "60"), viewModel.data.run { listOf(currentTemp, setTemp, lukeTemp, warmTemp, hotTemp) })
        assertEquals(true, viewModel.data.isIrisOn)
        assertEquals(true, viewModel.data.isBuzzerOn)
        assertEquals(WarningState.DryHeat::class, viewModel.warningStateFlow.value::class)

        // The status tab's preset card: characters 3 to 6 become the preset and its mode.
        val status = viewModel.data.heaterStatus!!
        viewModel.sendTimerCommand(50, status.substring(0, 3) + "50" + "12" + status.substring(7))
        device.waitUntil { device.fields["VG007"] == "601501200000" }
        viewModel.sendModeCommand("1")
        device.waitUntil { device.fields["VG034"] == "1" }
        viewModel.sendTemperatureHighCommand("65")
        device.waitUntil { device.fields["VG277"] == "365" }
        assertEquals(listOf("50", false, "65"), viewModel.data.run { listOf(setTemp, isBuzzerOn, hotTemp) })
    }

    @Test
    fun smartSettingsBoostEnergyLimitHolidayAndRule() {
        val viewModel = connect("VG007" to "601450100000", "VG278" to "0", "VG192" to "010100000050010")
        assertEquals(listOf(false, "010", "100", false), viewModel.data.run { listOf(isChildLockOn, energyLimitDuration, energyLimitUnit, isEnergyLimitOn) })

        viewModel.setPowerState(true)
        device.waitUntil { device.fields["VG278"] == "1" }
        // Energy limit: 12 h, 150 units, Nonex, repeat.
        viewModel.sendSettingsCommand("012150210000000")
        device.waitUntil { device.fields["VG192"] == "012150210000000" }
        assertEquals(listOf(true, true, "012"), viewModel.data.run { listOf(isEnergyLimitOn, isRepeatModeOn, energyLimitDuration) })
        // Hourly rules on, as the status tab's rule switch sends it.
        viewModel.sendTimerCommandWithFlag("601451100000", true)
        device.waitUntil { device.fields["VG007"] == "601451100000" }

        // Holiday mode from today to the next day, as the holiday sheet's command names it.
        val day = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val today = Date()
        val tomorrow = Date(today.time + 24 * 3600 * 1000)
        val show = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val holiday = "1" + day.format(today) + "000000" + day.format(tomorrow) + "235959"
        viewModel.sendHistoryRequest("VG273:$holiday", show.format(today), show.format(tomorrow))
        device.waitUntil { device.fields["VG273"] == holiday }
        assertEquals(listOf(true, true), viewModel.data.run { listOf(isHolidayModeOn, isHolidayModeAdded) })
        viewModel.sendClearSchedule()
        device.waitUntil { device.fields["VG273"] == "0" }
        assertEquals(false, viewModel.data.isHolidayModeOn)
    }

    @Test
    fun schedulesCreatedAsTheCreateScreenSendsThem() {
        val viewModel = connect()
        // Slot 01, 06:30 to 07:15 at 45, then the fixed "1000"; days: slot 01, Monday and Friday, then "1".
        viewModel.sendScheduleCommands("01063007154" + "5" + "1000", "01" + "1000100" + "1")
        device.waitUntil { viewModel.data.scheduleSetting == "0106300715451000" }
        assertEquals("0110001001", viewModel.data.scheduledDay)
        assertEquals("0106300715451000", device.fields["VG004"])
    }

    @Test
    fun usageAndEnergyReports() {
        val viewModel = connect("VG269" to "1.5,2,0,3.25,4,5,6", "VG251" to "10,20,30,40,50,60,70")
        assertEquals("1.5,2,0,3.25,4,5,6", viewModel.data.usageData)
        assertEquals("10,20,30,40,50,60,70", viewModel.data.energyConsumptionData)
    }
}
