/*
 * Stands in for a heater dashboard ViewModel in demo mode by writing mock IrisDashboardData into
 * dashboardState instead of sending device commands. The BLE and Wi-Fi entry points share
 * initCommunication. It seeds data when ssidName is blank, marks the scheduler, smart and usage
 * tabs loaded, waits one second, and sets the welcome flag. Each command override copies the
 * current state with a few fields changed, and holiday-mode and energy-limit changes reuse
 * ByteUtils date checks and updateEnergyLimit. The coachmark flag is returned by runCommunication
 * and is cleared by dismissCoachmark.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.geofence.GeofenceDbRepository
import app.dashboard.IrisDashboardData
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.util.ByteUtils
import heater.ui.HeaterDashboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import kotlinx.coroutines.flow.MutableStateFlow
import app.alert.ScanPhase
import app.alert.ScanState
import app.alert.WarningState
import app.state.DeviceState
import app.state.LoadState
import app.state.LocationState
import app.state.OtaUpdateState
import com.google.gson.Gson

/**
 * Demo ViewModel for heaters that fills the dashboard with mock device data.
 */
class DemoHeaterDashboardViewModel(
    resource: Resources,
    logoutService: GeofenceDbRepository,
    gson: Gson,
    dataStoreRepository: DataStoreRepository,
    myProductsDbRepository: MyProductsDbRepository,
    nousRepository: NousRepository,
    otaUpdateRepository: OtaUpdateDataSource,
    apiUtil: ApiUtil,
    deviceConnectionStateFlow: MutableStateFlow<ScanPhase>,
    dashboardState: MutableStateFlow<DeviceState>,
    commandHistoryFlow: MutableStateFlow<ScanState>,
    openBottomDialog: MutableStateFlow<IrisDashboardData>,
    showAutoModeDialog: MutableStateFlow<LoadState>,
    showClearTimerDialog: MutableStateFlow<WarningState>,
    centralLogFlow: MutableStateFlow<OtaUpdateState>,
    communicationStateHolder: MutableStateFlow<LocationState>,
) : HeaterDashboardViewModel(
    resource,
    logoutService,
    gson,
    dataStoreRepository,
    myProductsDbRepository,
    nousRepository,
    otaUpdateRepository,
    apiUtil,
    deviceConnectionStateFlow,
    dashboardState,
    commandHistoryFlow,
    openBottomDialog,
    showAutoModeDialog,
    showClearTimerDialog,
    centralLogFlow,
    communicationStateHolder
) {

    /** Whether the onboarding coachmark is still to be shown. */
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED

    override suspend fun runCommunication(): Boolean {
        // Reports the coachmark flag rather than running any communication; it is true until
        // dismissCoachmark runs.
        return coachmarkEnabled
    }

    fun dismissCoachmark() {
        coachmarkEnabled = false
        val t = dashboardState
        // Sets isRefresh on a fresh copy so collectors of dashboardState redraw without the
        // coachmark.
        t.value = t.value.copy(isRefresh = true)
    }

    override fun sendTimerCommandWithFlag(timerValue: String, isAutoMode: Boolean) {
        val t = dashboardState
        // isAutoMode alone decides both flags: true turns Iris and power on, and false turns both
        // off.
        t.value = t.value.copy(
            isIrisOn = isAutoMode,
            isPowerOn = isAutoMode,
        )
    }

    override fun sendModeCommand(command: String) {
        val t = dashboardState
        // Compares numerically with zero, so "0" and "00" turn the buzzer on and "1" turns it off;
        // a command that is not an integer throws NumberFormatException.
        t.value = t.value.copy(
            isBuzzerOn = command.toInt() == "0".toInt()
        )
    }

    override fun sendHistoryRequest(command: String, startDate: String, endDate: String) {
        // The !! makes a null result from currentDate throw NullPointerException; the date is
        // formatted day/month/year to match startDate.
        val currentDate = ByteUtils.currentDate("dd/MM/yyyy")!!
        // A match turns Iris and power off and marks holiday mode on; otherwise both keep
        // their values.
        val isStartOrEndDate = ByteUtils.compareDate(currentDate, startDate, 2)
                || ByteUtils.compareDate(currentDate, startDate, 1)

        val t = dashboardState
        // Unchanged flags are read from dashboardDataFlow, while the result is written to
        // dashboardState; holiday mode is always marked added, with both dates stored.
        t.value = t.value.copy(
            isIrisOn = if (isStartOrEndDate) false else dashboardDataFlow.value.isIrisOn,
            isPowerOn = if (isStartOrEndDate) false else dashboardDataFlow.value.isPowerOn,
            isHolidayModeOn = isStartOrEndDate,
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )
    }

    override fun sendTimerCommand(timerId: Int, command: String) {
        val t = dashboardState
        // Any timer command turns Iris and power on and stores timerId as a decimal string, for
        // example 65 becomes "65".
        t.value = t.value.copy(
            isIrisOn = true,
            isPowerOn = true,
            setTemp = timerId.toString(),
        )
    }


    /**
     * Each of the three temperature commands writes only its own preset field: lukeTemp here,
     * warmTemp and hotTemp below.
     */
    override fun sendTemperatureLowCommand(selectedTemperature: String) {
        val t = dashboardState
        t.value = t.value.copy(
            lukeTemp = selectedTemperature,
        )
    }

    override fun sendTemperatureMidCommand(selectedTemperature: String) {
        val t = dashboardState
        t.value = t.value.copy(
            warmTemp = selectedTemperature
        )
    }

    override fun sendTemperatureHighCommand(selectedTemperature: String) {
        val t = dashboardState
        t.value = t.value.copy(
            hotTemp = selectedTemperature
        )
    }

    override fun setPowerState(isPowerOn: Boolean) {
        val t = dashboardState
        t.value = t.value.copy(isChildLockOn = isPowerOn)
    }

    override fun turnOnOffSchedule(isLedOn: String) {

    }

    override fun endHolidayMode() {
        val t = dashboardState
        // Clears both holiday flags but keeps the stored start and end dates.
        t.value = t.value.copy(
            isHolidayModeOn = false,
            isHolidayModeAdded = false,
        )
    }

    override fun requestStatus() {

    }

    override fun sendSettingsCommand(command: String) {
        // The raw command is passed through unchanged to updateEnergyLimit.
        updateEnergyLimit(command)
    }

    override fun resetEnergyLimitCounter() {

        val energyLimitData = dashboardDataFlow.value.energyLimitData
        // With a null energyLimitData, updateEnergyLimit receives the string "null".
        val updatedValue: StringBuilder? = if (energyLimitData != null)
            StringBuilder(energyLimitData) else null
        // setCharAt throws StringIndexOutOfBoundsException if energyLimitData has fewer than seven
        // characters; for the mock value "999005000000180" the seventh character is already '0',
        // so the string comes back unchanged.
        updatedValue?.setCharAt(6, '0')
        updateEnergyLimit(updatedValue.toString())
    }

    override fun saveConnectivityOption(option: Int, enabled: Boolean) {}

    override fun initBleCommunication(args: CommunicationArgs) {
        initCommunication(false)
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        initCommunication(true)
    }


    private fun initCommunication(isWifi: Boolean) {
        viewModelScope.launch {

            // Scan state goes Started before seeding and Stopped after the one-second delay.
            setMainState(ScanState.Started)

            // Populate mock device data when none is present yet.
            if (dashboardDataFlow.value.ssidName.isBlank()) {
                // Replaces the whole state, not a copy, so any values present before a blank
                // ssidName are discarded.
                dashboardState.value = IrisDashboardData(
                    ssidName = "WIFI_NAME",
                    firmwareVersion = "2.0",
                    wifiFirmwareVersion = "1.2",
                    wifiMacId = "404cca6c9824",
                    installationDate = "20240418",
                    isIrisOn = true,
                    isPowerOn = true,
                    heaterStatus = "351651001000",
                    tempPreset = "0",
                    timeRemaining = "0",
                    currentTemp = "35",
                    setTemp = "65",
                    childLockTemp = "40",
                    isHolidayModeAdded = true,
                    holidayMode = "02020010101000020200102010000",
                    holidayModeStartDate = "01/01/2020",
                    holidayModeEndDate = "02/01/2020",
                    lukeTemp = "40",
                    warmTemp = "55",
                    hotTemp = "75",
                    usageData = "10,8,20,10,23,11,27",
                    energyConsumptionData = "0.5,0.3,1.0,0.5,1.3,0.6,1.7",
                    tempMode = 0,
                    energyLimitData = "999005000000180",
                    energyLimitRemainingTime = "0180",
                    energyLimitRemainingUnit = "000",
                    energyLimitUnit = "999",
                    energyLimitDuration = "005",
                    scheduleSetting = "0118001830751000,0217001730601000,0320002100601000",
                    scheduledDay = "0111111001,0200001110,0311111111",
                    wifiStrength = "-67",
                )
            }
            // All three tabs are marked loaded before the delay, since the mock data is already
            // present.
            _schedulerTabLoaded.value = true
            smartTabLoaded.value = true
            usageTabLoaded.value = true
            // One second of simulated connection time before the final scan state and welcome
            // flag.
            delay(1000)

            setMainState(ScanState.Stopped)

            val t = dashboardState
            // Copies from the current value after the delay, so commands issued during the wait
            // are kept.
            t.value = t.value.copy(isWelcome = true)
            // Only the Wi-Fi path resets wifiStrength to "-67".
            if (isWifi) {
                t.value = t.value.copy(wifiStrength = "-67")
            }
        }
    }




}
