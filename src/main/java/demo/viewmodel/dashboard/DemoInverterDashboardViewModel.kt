package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.alerts.ConnectionState
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.dashboard2.InverterDashboardViewModel
import app.inverter.InverterAlarmData
import app.inverter.InverterDashboardData
import app.model.WeatherItem
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.repository.WeatherForecastDataSource
import app.state.ConfigurationState
import app.state.UiState
import app.util.DateUtils
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import java.time.LocalDate
import java.util.ArrayList
import analytics.Analytics
import app.alerts.AlertState
import app.state.OtaUpdateState
import states.DeviceState
import uistate.InfoState

/**
 * Demo subclass: device commands become local edits of dashboardState, and weather is served from
 * a fixed in-memory list.
 */
class DemoInverterDashboardViewModel(
    connectionStatus: MutableStateFlow<DeviceState>,
    configurationState: MutableStateFlow<InfoState>,
    nousRepository: WeatherForecastDataSource,
    productDataSource: ProductDataSource,
    otaUpdateDataSource: NousRepository,
    gson: Gson,
    apiUtil: ApiUtil,
    dataStoreRepository: DataStoreRepository,
    pendingActionState: MutableStateFlow<ConnectionState>,
    private val weatherForecastState: MutableStateFlow<UiState>,
    private val dashboardState: MutableStateFlow<InverterDashboardData>,
    preferences: Analytics,
    loadingState: MutableStateFlow<AlertState>,
    busyState: MutableStateFlow<OtaUpdateState>,
    weatherForecastDataSource: OtaUpdateDataSource,
    resources: Resources,
    myProductsDbRepository: MyProductsDbRepository
) : InverterDashboardViewModel(
    connectionStatus,
    configurationState,
    nousRepository,
    productDataSource,
    otaUpdateDataSource,
    gson,
    apiUtil,
    dataStoreRepository,
    pendingActionState,
    weatherForecastState,
    dashboardState,
    preferences,
    loadingState,
    busyState,
    weatherForecastDataSource,
    resources,
    myProductsDbRepository
) {

    /**
     * Only fetchDataStore reads this, so dismissing the coachmark lasts for this instance only and
     * is not written to storage.
     */
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED
    var forecasts: ArrayList<WeatherItem> = arrayListOf()

    init {
        // The string must be ISO yyyy-MM-dd because LocalDate.parse below reads that format by
        // default.
        val demoDate = DateUtils.formatDate("yyyy-MM-dd")
        val dateCount = 5
        val dayTexts = arrayListOf<String>()
        // Day names start today. If today is Monday, the first five entries run Monday to Friday.
        for (i in  0..< dateCount) {
            val newDate = LocalDate.parse(demoDate.toString()).plusDays(i.toLong()).toString()
            dayTexts.add(DateUtils.getDayName(DateUtils.formatDate(newDate)).toString())
        }
        dayTexts.add(DateUtils.getDayName(demoDate).toString())

        // Built once in init, so the weekday names do not roll over while the view model lives.
        val _weatherForecast = arrayListOf(
            WeatherItem(dayTexts[0], 33, "Clouds"),
            WeatherItem(dayTexts[1], 30, "Clear"),
            WeatherItem(dayTexts[2], 29, "Clouds"),
            WeatherItem(dayTexts[3], 32, "Clouds"),
            WeatherItem(dayTexts[4], 31, "Clear")
        )
        forecasts = _weatherForecast
    }

    override fun isDemoMode(): Boolean {
        return true
    }

    // No device is connected in demo mode, so nothing is sent.
    override fun sendCommand(command: Int, enabled: Boolean) {}

    override fun toggleApplianceMode() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isApplianceModeEnabled = !data.isApplianceModeEnabled
        )
    }

    override fun cycleMode() {
        val data = dashboardState.value
        // Switches between 0 and 2, and any other value, such as 1, goes to 0.
        val updatedMode = if (data.buzzerSettings == 0) 2 else 0
        dashboardState.value = data.copy(
            buzzerSettings = updatedMode
        )
    }

    override fun toggleDayTimeLoadUsage() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isDayTimeLoadUsageEnabled = !data.isDayTimeLoadUsageEnabled
        )
    }

    override fun toggleExtraBackup() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isExtraBackupEnabled = !data.isExtraBackupEnabled
        )
    }

    override fun setBrightness(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isLcdLightEnabled = (value != -1),
            lcdLight = value
        )
    }

    override fun toggleHolidayMode() {
        val data = dashboardState.value
        val holidayModeEnabled = !data.isHolidayModeEnabled
        // Enabling holiday mode switches the power off.
        dashboardState.value = data.copy(
            isPowerOn = if (holidayModeEnabled) false else inverterDashboardUiState.value.isPowerOn,
            isHolidayModeEnabled = holidayModeEnabled
        )
    }

    override fun setTemperatureUnit(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            temperatureUnit = value
        )
    }

    override fun toggleLowBattery() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isLowBattery = !data.isLowBattery
        )
    }

    override fun togglePower() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isPowerOn = !data.isPowerOn,
            currentChargerState = if (data.isPowerOn) 0 else 25,
            batteryVoltage = if (data.isPowerOn) 0.0F else 16.5F
        )
    }

    override fun setAlarmMode(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            alarmMode = value
        )
    }

    override fun toggleTurboCharging() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isTurboCharging = !data.isTurboCharging
        )
    }

    override fun setOperatingMode(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            operatingMode = value
        )
    }

    override fun getCityName(): String {
        return "Ernākulam"
    }

    override fun fetchWeatherForecast() {
        val forecastData = UiState.WeatherDataAvailable(forecasts)
        weatherForecastState.value = forecastData
    }

    override fun initBleCommunication(bleTransport: CommunicationArgs) {
        viewModelScope.launch {
            updateConnectionState(ConnectionState.Disconnected)
            // Seeded only while productFFVersion is blank, so a later call keeps the values the
            // toggles have changed.
            if (inverterDashboardUiState.value.productFFVersion.isBlank()) {
                val data = InverterDashboardData(
                    49156, true, 0, 0.0F, false, 25, 18478, 0, false,
                    49184, 0.0F, 8.0F, 0.0F, 1870, 100, 25200, 1, 12.56F, 1, false, false, false, 0, 0, 3, 2, 5, 4,
                    6, 3, 2, 1.84F, 2.49F, 1.5F, 3.17F, 2.17F, 4.84F, 2.17F, 0, 0, 0, 0, false, 0,
                    InverterAlarmData(
                        false, false, false, false, false, false, false, false, false, false, false, false, false
                    ),
                    10, "210A", "WIFI_NAME", 82, 230, "-67", "68b6b37c4b50", null, false
                )
                dashboardState.value = data
                // A firmwareVersion of -1 leaves productFirmwareVersion unchanged. Otherwise 10
                // becomes "1.0".
                if (data.firmwareVersion != -0x01) {
                    productFirmwareVersion = (data.firmwareVersion.toFloat() / 10).toString()
                }
            }
            // Loading and busy stay raised for one second before the Connecting state, and they
            // are not cleared here.
            loadingFlow.value = true
            busyFlow.value = true
            delay(1000)
            updateConnectionState(ConnectionState.Connecting)

            val data = dashboardState.value
            dashboardState.value = data.copy(
                gridFailure = true
            )
        }
    }

    override fun initWiFiCommunication(wiFi: CommunicationArgs) {
        viewModelScope.launch {
            updateConnectionState(ConnectionState.Disconnected)
            // Same seed as the BLE path, so both transports start the demo from identical data.
            if (inverterDashboardUiState.value.productFFVersion.isBlank()) {
                val data = InverterDashboardData(
                    49156, true, 0, 0.0F, false, 25, 18478, 0, false,
                    49184, 0.0F, 8.0F, 0.0F, 1870, 100, 25200, 1, 12.56F, 1, false, false, false, 0, 0, 3, 2, 5, 4,
                    6, 3, 2, 1.84F, 2.49F, 1.5F, 3.17F, 2.17F, 4.84F, 2.17F, 0, 0, 0, 0, false, 0,
                    InverterAlarmData(
                        false, false, false, false, false, false, false, false, false, false, false, false, false
                    ),
                    10, "210A", "WIFI_NAME", 82, 230, "-67", "68b6b37c4b50", null, false
                )
                dashboardState.value = data
                if (data.firmwareVersion != -0x01) {
                    productFirmwareVersion = (data.firmwareVersion.toFloat() / 10).toString()
                }
            }
            loadingFlow.value = true
            busyFlow.value = true
            delay(1000)
            updateConnectionState(ConnectionState.Connecting)

            val data = dashboardState.value
            dashboardState.value = data.copy(
                gridFailure = true
            )
            // Unlike the BLE path, this also sets wifiSignalStrength, so it holds even when
            // seeding was skipped.
            val connectedData = dashboardState.value
            dashboardState.value = connectedData.copy(
                wifiSignalStrength = "-67"
            )
        }
    }

    /**
     * Returns the in-memory flag instead of reading the data store, and it is never null.
     */
    override suspend fun fetchDataStore(): Boolean? {
        return coachmarkEnabled
    }

    override fun setScheduleOffset(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            scheduleOffset = value
        )
    }

    override fun setDataLogging() {
        // Always sets level 0, whatever the current level is.
        val data = dashboardState.value
        dashboardState.value = data.copy(
            dataLoggingLevel = 0
        )
    }

    fun dismissCoachmark() {
        coachmarkEnabled = false

        val data = dashboardState.value
        dashboardState.value = data.copy(
            dismissedCoachmark = true
        )
    }
}
