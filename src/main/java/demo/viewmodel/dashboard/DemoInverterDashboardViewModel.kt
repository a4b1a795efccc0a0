/*
 * Runs the inverter dashboard in demo mode without any device, by extending
 * InverterDashboardViewModel and overriding its device calls so each one rewrites the
 * InverterDashboardData held in dashboardState. The BLE and Wi-Fi start methods seed a fixed
 * device snapshot, mark the usage and smart tabs loaded, wait one second, move the connection
 * state from Disconnected to Connecting and set isWelcome. Weather comes from a five-day list
 * built in init and published by fetchWeatherForecast. The dashboardState and weatherForecastState
 * flows are also passed to the base constructor, so the overrides write the same flows the base
 * class holds.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.alerts.ConnectionState
import app.alerts.DeviceState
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
import app.util.ByteUtils
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import java.util.ArrayList
import analytics.Analytics
import app.alerts.AlertState
import app.state.OtaUpdateState

/**
 * Arguments go to the base constructor by position in declaration order, so any reordered or
 * retyped parameter must stay in step with InverterDashboardViewModel's signature; only the two
 * flows are kept as properties for the overrides below.
 */
class DemoInverterDashboardViewModel(
    connectionStatus: MutableStateFlow<DeviceState>,
    configurationState: MutableStateFlow<app.state.DeviceState>,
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
     * Only isShowCoachMark reads this, so dismissing the coachmark lasts for this instance only and
     * is not written to storage.
     */
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED
    /**
     * Empty until init replaces it with five WeatherItems; fetchWeatherForecast publishes whatever
     * list this holds at call time.
     */
    var forecasts: ArrayList<WeatherItem> = arrayListOf()

    init {
        // LocalDate.parse below needs this text in ISO yyyy-MM-dd form; any other shape throws
        // DateTimeParseException and fails construction.
        val demoDate = ByteUtils.currentDate("yyyy-MM-dd")
        val dateCount = 5
        val dayTexts = arrayListOf<String>()
        // Builds short English day names for today and the next four days: if today is a Friday,
        // dayTexts holds Fri, Sat, Sun, Mon, Tue.
        for (i in  0..< dateCount) {
            val newDate = LocalDate.parse(demoDate.toString()).plusDays(i.toLong()).toString()
            dayTexts.add(LocalDate.parse(newDate).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
        }
        dayTexts.add(LocalDate.parse(demoDate.toString()).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH))

        // Temperatures and conditions are fixed; only the day labels move with the current date,
        // and only the first five dayTexts entries are used.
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

    /** The demo device always counts as connected, as the other demo dashboards' do. */
    override fun isConnected(): Boolean = true

    // Demo mode stores no connectivity option.
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {}

    /**
     * Each setter below follows one pattern: read dashboardState.value, then write back a copy
     * with the changed fields. The whole value is replaced rather than mutated so the StateFlow
     * sees a new object; a copy equal to the old value, such as setting the same load alarm again,
     * emits nothing.
     */
    override fun toggleApplianceMode() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isApplianceModeEnabled = !data.isApplianceModeEnabled
        )
    }

    override fun toggleBuzzer() {
        val data = dashboardState.value
        // Flips between 0 and 2: 0 becomes 2, and 2 or any other value becomes 0.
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

    /**
     * -1 means off: setMainsForceCut(-1) stores enabled false with time -1, while
     * setMainsForceCut(30) stores enabled true with time 30.
     */
    override fun setMainsForceCut(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isMainsForceCutEnabled = (value != -1),
            mainForceCutTime = value
        )
    }

    override fun toggleHolidayMode() {
        val data = dashboardState.value
        // Disabling holiday mode does not switch power back on; isPowerOn takes whatever
        // uiState.value reports.
        val holidayModeEnabled = !data.isHolidayModeEnabled
        // Enabling holiday mode switches the power off.
        dashboardState.value = data.copy(
            isPowerOn = if (holidayModeEnabled) false else uiState.value.isPowerOn,
            isHolidayModeEnabled = holidayModeEnabled
        )
    }

    override fun setLoadAlarm(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            loadAlarm = value
        )
    }

    override fun toggleLowBattery() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            lowBatteryAlarm = !data.lowBatteryAlarm
        )
    }

    /**
     * All three fields are computed from the old isPowerOn: turning off sets load 0 and battery
     * voltage 0.0, and turning on sets load 25 and voltage 16.5, whatever they held before.
     */
    override fun togglePower() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isPowerOn = !data.isPowerOn,
            loadPercentage = if (data.isPowerOn) 0 else 25,
            batteryVoltage = if (data.isPowerOn) 0.0F else 16.5F
        )
    }

    override fun setPowerMode(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            powerMode = value
        )
    }

    override fun toggleTurboCharging() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            isTurboCharging = !data.isTurboCharging
        )
    }

    /**
     * The value lands in voltageRegulatorValue; no other field changes.
     */
    override fun setOperatingMode(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            voltageRegulatorValue = value
        )
    }

    /**
     * Returns a fixed name to go with the canned forecast, with no location lookup.
     */
    override fun getCityName(): String {
        return "Ernākulam"
    }

    /**
     * Publishes the local list straight to weatherForecastState with no network call, so it
     * completes synchronously on every call.
     */
    override fun fetchWeatherForecast() {
        val forecastData = UiState.WeatherDataAvailable(forecasts)
        weatherForecastState.value = forecastData
    }

    /**
     * Ignores bleTransport. Runs in viewModelScope, so the one-second delay does not block the
     * caller, and the coroutine is cancelled with the view model, in which case Connecting and
     * isWelcome are never set.
     */
    override fun initBleCommunication(bleTransport: CommunicationArgs) {
        viewModelScope.launch {
            setConnectionState(ConnectionState.Disconnected)
            // Seeded only while ssidName is blank, so a later call keeps the values the
            // toggles have changed.
            if (uiState.value.ssidName.isBlank()) {
                // Fixed snapshot that the toggles and setters start from; for example, the first
                // togglePower turns power off because isPowerOn starts true.
                val data = InverterDashboardData(
                    modelNo = 49156, isPowerOn = true, backupMode = 0, mainsVoltage = 0.0F, isMainsForceCutEnabled = false,
                    loadPercentage = 25, batteryPercentage = 18478, alarmData = 0, isTurboCharging = false,
                    solarAlarm = 49184, mainsChargingCurrent = 0.0F, solarCurrent = 8.0F, loadCurrent = 0.0F, batteryRemaining = 1870,
                    solarGaugeStatus = 100, batteryCapacity = 25200, numberOfBatteries = 1, batteryVoltage = 12.56F, batteryType = 1,
                    isApplianceModeEnabled = false, isHolidayModeEnabled = false, isExtraBackupEnabled = false, mainForceCutTime = 0,
                    highBit = 0, day1Count = 3, day2Count = 2, day3Count = 5, day4Count = 4,
                    day5Count = 6, day6Count = 3, day7Count = 2, day1Duration = 1.84F, day2Duration = 2.49F, day3Duration = 1.5F,
                    day4Duration = 3.17F, day5Duration = 2.17F, day6Duration = 4.84F, day7Duration = 2.17F, powerMode = 0,
                    chargingMode = 0, batteryLockStatus = 0, powerSaverMode = 0, lowBatteryAlarm = false, buzzerSettings = 0,
                    errorAlarm = InverterAlarmData(
                        false, false, false, false, false, false, false, false, false, false, false, false, false
                    ),
                    firmwareVersion = 10, wifiFirmwareVersion = "210A", ssidName = "WIFI_NAME", solarSavingsToday = 82,
                    solarSavingsYesterday = 230, wifiStrength = "-67", wifiMacId = "68b6b37c4b50", serialNumberSuffix = null,
                    isSolarCleaning = false
                )
                dashboardState.value = data
                // -0x01 is -1, which is skipped; otherwise the version is stored as text divided
                // by ten, so 10 becomes "1.0".
                if (data.firmwareVersion != -0x01) {
                    firmwareVersionText = (data.firmwareVersion.toFloat() / 10).toString()
                }
            }
            usageTabLoaded.value = true
            smartTabLoaded.value = true
            // The state stays Disconnected for this second before moving to Connecting; nothing
            // here sets a later state.
            delay(1000)
            setConnectionState(ConnectionState.Connecting)

            val data = dashboardState.value
            // Re-reads dashboardState after the delay so that changes made meanwhile by the
            // setters are kept in the copy.
            dashboardState.value = data.copy(
                isWelcome = true
            )
        }
    }

    /**
     * Same sequence as initBleCommunication, also ignoring its argument, with one extra step at
     * the end that sets wifiStrength.
     */
    override fun initWiFiCommunication(wiFi: CommunicationArgs) {
        viewModelScope.launch {
            setConnectionState(ConnectionState.Disconnected)
            if (uiState.value.ssidName.isBlank()) {
                val data = InverterDashboardData(
                    modelNo = 49156, isPowerOn = true, backupMode = 0, mainsVoltage = 0.0F, isMainsForceCutEnabled = false,
                    loadPercentage = 25, batteryPercentage = 18478, alarmData = 0, isTurboCharging = false,
                    solarAlarm = 49184, mainsChargingCurrent = 0.0F, solarCurrent = 8.0F, loadCurrent = 0.0F, batteryRemaining = 1870,
                    solarGaugeStatus = 100, batteryCapacity = 25200, numberOfBatteries = 1, batteryVoltage = 12.56F, batteryType = 1,
                    isApplianceModeEnabled = false, isHolidayModeEnabled = false, isExtraBackupEnabled = false, mainForceCutTime = 0,
                    highBit = 0, day1Count = 3, day2Count = 2, day3Count = 5, day4Count = 4,
                    day5Count = 6, day6Count = 3, day7Count = 2, day1Duration = 1.84F, day2Duration = 2.49F, day3Duration = 1.5F,
                    day4Duration = 3.17F, day5Duration = 2.17F, day6Duration = 4.84F, day7Duration = 2.17F, powerMode = 0,
                    chargingMode = 0, batteryLockStatus = 0, powerSaverMode = 0, lowBatteryAlarm = false, buzzerSettings = 0,
                    errorAlarm = InverterAlarmData(
                        false, false, false, false, false, false, false, false, false, false, false, false, false
                    ),
                    firmwareVersion = 10, wifiFirmwareVersion = "210A", ssidName = "WIFI_NAME", solarSavingsToday = 82,
                    solarSavingsYesterday = 230, wifiStrength = "-67", wifiMacId = "68b6b37c4b50", serialNumberSuffix = null,
                    isSolarCleaning = false
                )
                dashboardState.value = data
                if (data.firmwareVersion != -0x01) {
                    firmwareVersionText = (data.firmwareVersion.toFloat() / 10).toString()
                }
            }
            usageTabLoaded.value = true
            smartTabLoaded.value = true
            delay(1000)
            setConnectionState(ConnectionState.Connecting)

            val data = dashboardState.value
            dashboardState.value = data.copy(
                isWelcome = true
            )
            // Copies the fresh value so isWelcome is kept; "-67" equals the seeded strength, so if
            // it is still unchanged, StateFlow emits nothing here.
            val connectedData = dashboardState.value
            dashboardState.value = connectedData.copy(
                wifiStrength = "-67"
            )
        }
    }

    /**
     * Never returns null despite the nullable type; stays true until dismissCoachmark runs.
     */
    override suspend fun isShowCoachMark(): Boolean? {
        return coachmarkEnabled
    }

    override fun setNightForcedPowerCutTime(value: Int) {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            nightForcedPowerCutTime = value
        )
    }

    /**
     * Sets the lock status to 0, whatever it held before.
     */
    override fun resetBatteryLock() {
        val data = dashboardState.value
        dashboardState.value = data.copy(
            batteryLockStatus = 0
        )
    }

    /**
     * Clears the flag, then sets isRefresh to make dashboardState emit; if isRefresh is already
     * true, the copy equals the old value and no emission happens.
     */
    fun dismissCoachmark() {
        coachmarkEnabled = false

        val data = dashboardState.value
        dashboardState.value = data.copy(
            isRefresh = true
        )
    }
}
