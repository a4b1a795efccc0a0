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
import app.communication.CommunicationArgs
import app.inverter.InverterDashboardData
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.WeatherForecastDataSource
import app.state.OtaUpdateState
import app.state.UiState
import com.google.gson.Gson
import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.webservice.nous.NousService
import com.lorriro.smart.webservice.ota.OtaUpdateService
import com.lorriro.smart.webservice.product.ProductService
import com.lorriro.smart.webservice.weather.WeatherForecastService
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

/** J71-J74: the solar inverter's dashboard view model on the cloud channel, against the device the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InverterCloudDashboardTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val device = CloudDevice(21, "INV000001234")

    /** What a solar inverter reports to the cloud: mains on, battery 80 %, load 35 %, overload alarm (VG033 bit 0). */
    private val report = mapOf(
        "VG094" to "1", "VG095" to "35", "VG096" to "80", "VG098" to "90", "VG033" to "1", "VG018" to "4.5", "VG017" to "2300",
        "VG097" to "12345", "VG104" to "2000", "VG135" to "98765", "VG016" to "3.2", "VG036" to "0", "VG100" to "0", "VG072" to "0",
        "VG037" to "0", "VG038" to "0", "VG035" to "2", "VG021" to "0", "VG023" to "0", "VG073" to "0", "VG050" to "80", "VG071" to "0",
        "VG034" to "0", "VG010" to "12", "VG132" to "A0B1C2D3E4F5", "VG070" to "1,2,3,4,5,6,7", "VG069" to "1800,3600,0,0,0,0,43200",
        "VG184" to "0", "VG141" to "100", "VG213" to "0", "VG185" to "1", "VG219" to "0", "VG174" to "150", "VG088" to "1000",
        "VG089" to "1", "VG183" to "0"
    )

    @After
    fun stopBackend() {
        System.clearProperty("lorriro.host.weather")
        device.backend.stop()
    }

    /** As the DI component builds it, on the device's cloud; started as the dashboard starts its Wi-Fi path. */
    private fun connect(): InverterDashboardViewModel {
        device.fields.putAll(report)
        val product = device.product.copy(isSolar = true, latitude = "27.0", longitude = "77.0")
        val viewModel = InverterDashboardViewModel(
            tabStateFlow = MutableStateFlow(DeviceState.Loading),
            infoStateFlow = MutableStateFlow(app.state.DeviceState.Scanning),
            deviceRepository = WeatherForecastDataSource(device.retrofit.create(WeatherForecastService::class.java)),
            configRepository = ProductDataSource(device.retrofit.create(ProductService::class.java)),
            communicationManager = NousRepository(device.retrofit.create(NousService::class.java)),
            gson = Gson(),
            apiUtil = ApiUtil(context.resources),
            dataStoreRepository = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "inverter-cloud.preferences_pb") }),
            connectionState = MutableStateFlow(ConnectionState.Idle),
            forecastState = MutableStateFlow(UiState.Idle),
            uiState = MutableStateFlow(InverterDashboardData()),
            analytics = Analytics(),
            dashboardTab = MutableStateFlow(AlertState.NoAlert),
            connectionStatus = MutableStateFlow(OtaUpdateState.OtaUpdateIdle),
            deviceSettings = OtaUpdateDataSource(device.retrofit.create(OtaUpdateService::class.java)),
            resources = context.resources,
            preferences = MyProductsDbRepository(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().userDataSource())
        )
        viewModel.setDeviceInfo(product)
        viewModel.initWiFiCommunication(CommunicationArgs(context, product))
        // ConnectionState.Connecting is what the dashboard shows as connected once a report is in.
        device.waitUntil { viewModel.connectionState.value == ConnectionState.Connecting }
        return viewModel
    }

    private val InverterDashboardViewModel.data get() = uiState.value

    @Test
    fun statusFromTheCloudReport() {
        val viewModel = connect()
        assertEquals(true, viewModel.data.isPowerOn)
        assertEquals(80, viewModel.data.batteryPercentage)
        assertEquals(35, viewModel.data.loadPercentage)
        assertEquals(230f, viewModel.data.outputVoltage)
        assertEquals(AlertState.Overload::class, viewModel.tabFlow.value::class)
        // The alarm cleared at the inverter clears the dashboard's alert on the next report.
        device.fields["VG033"] = "0"
        device.waitUntil { viewModel.tabFlow.value is AlertState.NoAlert }
    }

    @Test
    fun modesAndBatterySettingsReachTheInverter() {
        val viewModel = connect()
        viewModel.setOperatingMode(5)
        viewModel.setChargeMode(1)
        viewModel.toggleTurboCharging()
        viewModel.toggleHolidayMode()
        viewModel.setScheduleOffset(14400)
        viewModel.setBrightness(120)
        device.waitUntil { device.fields["VG038"] == "1" }
        assertEquals("5", device.fields["VG035"])
        assertEquals("1", device.fields["VG023"])
        assertEquals("1", device.fields["VG099"])
        assertEquals("1", device.fields["VG036"])
        assertEquals("14400", device.fields["VG219"])
        // The forced cut reads back as it was set: time in VG037, on/off in VG038.
        assertEquals("120", device.fields["VG037"])
        device.waitUntil { viewModel.data.mainForceCutTime == 120 && viewModel.data.isMainsForceCutEnabled }
        assertEquals(5, viewModel.data.voltageRegulatorValue)
        assertEquals(14400, viewModel.data.nightForcedPowerCutTime)
        assertEquals(true, viewModel.data.isHolidayModeEnabled)
    }

    @Test
    fun solarSavingsWeatherAndUsageCharts() {
        System.setProperty("lorriro.host.weather", device.backend.url)
        val viewModel = connect()
        // The forecast for the product's place: one item a day, each the day's midday reading (27 degrees, clear there).
        viewModel.fetchWeatherForecast()
        device.waitUntil { viewModel.forecastState.value is UiState.WeatherDataAvailable }
        val days = (viewModel.forecastState.value as UiState.WeatherDataAvailable).weatherItems
        assertEquals(5, days.size)
        assertEquals(SimpleDateFormat("dd MMM", Locale.ENGLISH).format(Date()), days[0].date)
        assertEquals(listOf(27, 27, 27, 27, 27), days.map { it.tempDegree })
        assertEquals("Clear,", days[0].weatherType)
        assertEquals("27.00,77.00", viewModel.getCityName())
        // VG141 100 is precision 1: the day's savings in 1/10000, the total in 1/10.
        assertEquals(1.2345f, viewModel.calculateSolarSavings(1), 0.0001f)
        assertEquals(0.2f, viewModel.calculateSolarSavings(2), 0.0001f)
        assertEquals(9876.5f, viewModel.calculateSolarSavings(3), 0.01f)
        // Power-cut counts per day (VG070) and their durations in 2 s units, as hours capped at a day (VG069).
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), with(viewModel.data) { listOf(day1Count, day2Count, day3Count, day4Count, day5Count, day6Count, day7Count) })
        assertEquals(1.0f, viewModel.data.day1Duration)
        assertEquals(2.0f, viewModel.data.day2Duration)
        assertEquals(24.0f, viewModel.data.day7Duration)
    }
}
