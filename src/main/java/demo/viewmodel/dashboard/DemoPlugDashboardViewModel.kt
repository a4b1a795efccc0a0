/*
 * Stands in for the plug dashboard's device link, so the dashboard can run with no hardware. Most
 * overridden commands change the inherited dashboard state directly. Many of them take a reply
 * string, either fixed or built locally, run it through parseCommandArgumentFromResponse, and pass
 * the result to the matching update method. Either init method seeds a sample PlugDashboardData
 * only while ssidName is blank, so later calls keep whatever has changed since. coachmarkEnabled
 * starts from a build flag, is returned by readSyncStatus, and is set to false by
 * resetPlugDashboardState.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.connection.BluetoothScanState
import app.dashboard2.PlugDashboardViewModel
import app.model.LoopTimerItem
import app.network.ApiUtil
import app.plug.PlugAlarmData
import app.plug.PlugDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.UpdateState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import app.connection.AlertState
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.connection.SetupState
import com.google.gson.Gson
import com.lorriro.smartv2.BuildConfig

/**
 * A Demo variant of PlugDashboardViewModel that fills the dashboard with dummy data
 * instead of communicating with a device.
 */
class DemoPlugDashboardViewModel(
    deviceStateFlow: MutableStateFlow<SetupState>,
    bleStateFlow: MutableStateFlow<DeviceState>,
    updateStateFlow: MutableStateFlow<BluetoothScanState>,
    info1: MutableStateFlow<PlugDashboardData>,
    info2: MutableStateFlow<LoadState>,
    repository: NousRepository,
    apiUtil: ApiUtil,
    gson: Gson,
    dataRepo: ProductDataSource,
    dataStoreRepository: DataStoreRepository,
    info3: MutableStateFlow<AlertState>,
    resourcesKt: Resources,
    connectionFlow: MutableStateFlow<OtaUpdateState>,
    otaUpdateDataSource: OtaUpdateDataSource,
    info4: MutableStateFlow<UpdateState>,
) : PlugDashboardViewModel(
    deviceStateFlow, bleStateFlow, updateStateFlow, info1, info2,
    repository, apiUtil, gson, dataRepo, dataStoreRepository, info3, resourcesKt, connectionFlow, otaUpdateDataSource, info4,
) {

    /**
     * Read by readSyncStatus. It starts from the build configuration, and resetPlugDashboardState
     * sets it to false; it is a public var, so any caller can also reassign it.
     */
    var coachmarkEnabled: Boolean = BuildConfig.DEMO_MODE_COACHMARK_ENABLED

    /**
     * Returns true in every state, with no check of any link.
     */
    override fun isConnected(): Boolean {
        return true
    }

    /**
     * Does nothing, because demo mode stores no connectivity option.
     */
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {}
    /**
     * The child lock is set locally through setChildLockOn with the requested value; nothing is
     * parsed first.
     */
    override fun sendChildLockCommand(value: Boolean) {
        setChildLockOn(value)
    }

    /**
     * The power state is flipped locally. The sleep timer is turned off only while the current
     * state has it on.
     */
    override fun togglePower() {
        togglePowerState()
        // This check runs after togglePowerState has returned, on whatever state
        // dashboardStateReadOnly exposes at that moment.
        if (dashboardStateReadOnly.value.isSleepTimerEnabled)
            sendSleepTimerOff()
    }

    override fun sendSleepTimerOff() {
        // The same fixed reply string is parsed on every call, whatever the current timer, and the
        // result goes to updateSleepTimer.
        val hwi = parseCommandArgumentFromResponse("VG295:00000000")
        updateSleepTimer(hwi)
    }

    /**
     * Returns at once with configureState set to Checking, and the rest finishes about one second
     * later in viewModelScope, so callers see Checking before UpdateSuccess. If the scope is
     * cancelled during the delay, the date is not stored and the state stays Checking.
     */
    override fun configureLastSyncDate(currentDate: String) {
        configureState.value = UpdateState.Checking
        viewModelScope.launch {
            delay(1000L)
            // deviceInfo must be non-null by the time the delay ends; otherwise the !! throws
            // NullPointerException inside the coroutine.
            deviceInfo!!.lastEnergySyncDate = currentDate
            resetLevels()
            // Success is reported with an empty message, and only after resetLevels has run.
            configureState.value = UpdateState.UpdateSuccess("")
        }
    }

    /**
     * Once coachmarkEnabled is false, later readSyncStatus calls return false. isRefresh is set on
     * a copy, so every other dashboard field keeps its value.
     */
    fun resetPlugDashboardState() {
        coachmarkEnabled = false
        dashboardState.value = dashboardState.value.copy(isRefresh = true)
    }

    override fun resetEnergyLimitCounter() {
        // Unlike sendEnergyLimit, which hands its command to updateEnergyLimit as it is, this path
        // first parses the string built by buildEnergyLimitResetCommand.
        val hwi = parseCommandArgumentFromResponse(buildEnergyLimitResetCommand())

        updateEnergyLimit(hwi)
    }

    override fun endHolidayMode() {
        setReminder()
    }

    override fun sendLoopTimerOff() {
        // This follows the same pattern as sendSleepTimerOff: a fixed reply is parsed and applied,
        // here through updateLoopTimer.
        val txt_withCommand = parseCommandArgumentFromResponse("VG302:0000000000")
        updateLoopTimer(txt_withCommand)
    }

    override fun sendEnergyLimit(command: String) {
        // The command reaches updateEnergyLimit without being parsed.
        updateEnergyLimit(command)
    }

    /**
     * Order matters here. The dates are stored before the command is applied, and
     * holidayModeStatus is read only after updateHolidayMode has run.
     */
    override fun sendCommandWithDates(command: String, startDate: String, endDate: String) {

        updateDateRange(startDate, endDate)
        val command_AlarmPlugCommand = parseCommandArgumentFromResponse(command)
        updateHolidayMode(command_AlarmPlugCommand)

        if (dashboardState.value.holidayModeStatus) {
            // With holiday mode on, the sleep timer is cleared: there is no timer data, the timer
            // is disabled, the selection is "0" and the remaining time is 0. The first positional
            // copy argument is set to false. powerOnState becomes 0 in both branches.
            dashboardState.value = dashboardState.value.copy(false, sleepTimerData = null,
                isSleepTimerEnabled = false, selectedSleepTimer = "0", remainingSleepTime = 0, powerOnState = 0)
        } else {
            dashboardState.value = dashboardState.value.copy(powerOnState = 0)
        }
    }

    /**
     * Shows Searching, seeds sample data if needed, marks the smart, scheduler and limit tabs
     * loaded, waits one second, returns to Idle and then raises isWelcome.
     */
    override fun initBleCommunication(args: CommunicationArgs) {

        viewModelScope.launch {
            updateUiState(BluetoothScanState.Searching)

            // The sample sets ssidName to "WIFI_NAME", so only the first call on a blank state
            // seeds data; later calls keep the current state.
            if (dashboardStateReadOnly.value.ssidName.isBlank()) {
                // Some sample fields appear in two forms. thresholdData "120260" is lowCut 120 and
                // highCut 260 joined the way sendCutThresholds joins them. overloadLimitData
                // "16000" is currentLimit 16 followed by the three zeros that sendOverloadLimit
                // appends. Keep each pair in step when editing.
                val deviceData = PlugDashboardData(
                    isPowerOn = true, firmwareVersion = "1.0.2",
                    ssidName = "WIFI_NAME",
                    wifiMacId = "68b6b37cdf14",
                    wifiFirmwareVersion = "",
                    sleepTimerData = "0",
                    voltage = 226.0f,
                    energyHistory = "10,30,50,20,40,30,40",
                    installationDate = "20240515",
                    holidayModeData = "02020010101000020200102010000",
                    holidayModeStartDate = "01/01/2020",
                    holidayModeEndDate = "02/01/2020",
                    powerOnState = 2,
                    thresholdData = "120260",
                    lowCut = 120,
                    highCut = 260,
                    overloadLimitData = "16000",
                    currentLimit = 16,
                    energyLimitData = "999005200000174",
                    energyLimitRemainingTime = "0174",
                    energyLimitRemainingUnit = "000",
                    energyLimitUnit = "999",
                    energyLimitDuration = "005",
                    alarmData = "0",
                    errorAlarm = PlugAlarmData(false, false, false, false, false),
                    scheduleData = "0101000200001000,0202000300001000,0303000400001000,0404000500001000",
                    scheduleDaysData = "0110000001,0201000001,0300100001,0400010001",
                    wifiStrength = "-67",
                    gpsData = "12.3456789,98.7654321",
                    childLockData = "9990052000001"
                )
                dashboardState.value = deviceData
            }

            // The tabs are marked loaded before the delay, while the UI state is still Searching.
            _smartTabLoaded.value = true
            _schedulerTabLoaded.value = true
            _limitTabLoaded.value = true

            delay(1000L)
            updateUiState(BluetoothScanState.Idle)

            // isWelcome is raised last, after Idle, on a copy of whatever state is current at that
            // point.
            dashboardState.value = dashboardState.value.copy(isWelcome = true)
        }
    }

    /**
     * Runs the same steps as initBleCommunication, with the same seed and tabs, and then writes
     * wifiStrength.
     */
    override fun initWiFiCommunication(args: CommunicationArgs) {

        viewModelScope.launch {
            updateUiState(BluetoothScanState.Searching)

            if (dashboardStateReadOnly.value.ssidName.isBlank()) {
                val deviceData = PlugDashboardData(
                    isPowerOn = true, firmwareVersion = "1.0.2",
                    ssidName = "WIFI_NAME",
                    wifiMacId = "68b6b37cdf14",
                    wifiFirmwareVersion = "",
                    sleepTimerData = "0",
                    voltage = 226.0f,
                    energyHistory = "10,30,50,20,40,30,40",
                    installationDate = "20240515",
                    holidayModeData = "02020010101000020200102010000",
                    holidayModeStartDate = "01/01/2020",
                    holidayModeEndDate = "02/01/2020",
                    powerOnState = 2,
                    thresholdData = "120260",
                    lowCut = 120,
                    highCut = 260,
                    overloadLimitData = "16000",
                    currentLimit = 16,
                    energyLimitData = "999005200000174",
                    energyLimitRemainingTime = "0174",
                    energyLimitRemainingUnit = "000",
                    energyLimitUnit = "999",
                    energyLimitDuration = "005",
                    alarmData = "0",
                    errorAlarm = PlugAlarmData(false, false, false, false, false),
                    scheduleData = "0101000200001000,0202000300001000,0303000400001000,0404000500001000",
                    scheduleDaysData = "0110000001,0201000001,0300100001,0400010001",
                    wifiStrength = "-67",
                    gpsData = "12.3456789,98.7654321",
                    childLockData = "9990052000001"
                )
                dashboardState.value = deviceData
            }

            _smartTabLoaded.value = true
            _schedulerTabLoaded.value = true
            _limitTabLoaded.value = true

            delay(1000L)
            updateUiState(BluetoothScanState.Idle)

            dashboardState.value = dashboardState.value.copy(isWelcome = true)

            // wifiStrength is forced to "-67" even when seeding was skipped, so it replaces any
            // other value kept in the state.
            dashboardState.value = dashboardState.value.copy(wifiStrength = "-67")
        }
    }

    override suspend fun readSyncStatus(): Boolean {
        // Returns coachmarkEnabled as it stands, without suspending or reading any storage.
        return coachmarkEnabled
    }

    override fun sendOverloadLimit(currentLimit: Int) {

        val baseCommand = "VG301:"
        val code = currentLimit.to2Digits()
        // For a limit whose to2Digits text is "16", the command is "VG301:16000". The parsed
        // argument then goes to updateOverloadLimit.
        val command = baseCommand + code + "0".repeat(3)
        val command_AlarmPlugCommand = parseCommandArgumentFromResponse(command)
        updateOverloadLimit(command_AlarmPlugCommand)
    }

    override fun sendModeCommand(modeCode: Int) {
        updateNumericMode(modeCode)
    }

    override fun sendScheduleCommand(mode: LoopTimerItem, modeCode: String) {

        // preparingPlugScheduleCommand yields a pair. The second part is parsed and applied to the
        // loop timer first, and the first part is then passed to updateNumericMode.
        val commandSchedule = preparingPlugScheduleCommand(mode, modeCode)

        val mode_CommandSchedule = commandSchedule.first
        val modeValue = mode_CommandSchedule
        val updatedSchedule = commandSchedule.second
        val command_AlarmPlugCommand = parseCommandArgumentFromResponse(updatedSchedule)
        updateLoopTimer(command_AlarmPlugCommand)
        updateNumericMode(modeValue)

    }

    /**
     * Hours other than 1, 2, 4 and 6 reuse the reply for "1". updateSleepTimerSelection still gets the raw
     * hour, and a non-numeric hour throws NumberFormatException.
     */
    override fun sendHourCommand(hour: String) {

        var hwiStatus: String? = null
        hwiStatus = when (hour) {
            "1" -> "VG295:10100000"
            "2" -> "VG295:10200000"
            "4" -> "VG295:10400000"
            "6" -> "VG295:10600000"
            else -> "VG295:10100000"
        }

        updateSleepTimerSelection(hour.toInt(), hwiStatus)
    }

    override fun sendCutThresholds(lowCut: Int, highCut: Int) {

        // The numbers are joined without padding. Low cut 12 and high cut 30 give "VG005:1230",
        // and low cut 9 and high cut 5 give "VG005:95".
        val command = "VG005:" + lowCut + highCut
        val command_ModeCode = parseCommandArgumentFromResponse(command)
        updateCutThresholds(command_ModeCode)
    }

    override fun sendSensorCommand(isChecked: Boolean) {
        updateMuteFlag(isChecked)
    }

    /**
     * Replaces one comma-separated entry with the whole modeCommand and leaves the others in
     * place. For scheduleData "A,B,C" and a modeCommand whose second character is '2', the result
     * is "A,<modeCommand>,C". A null scheduleData stays null. A slot of 0, or one beyond the list
     * size, throws IndexOutOfBoundsException. A non-digit second character throws
     * IllegalArgumentException.
     */
    override fun turnOnOffSchedule(modeCommand: String) {
        // The second character holds the 1-based slot of the entry in the schedule list.
        val index = modeCommand[1].digitToInt()
        val scheduleData = dashboardState.value.scheduleData
        val list = scheduleData?.split(",")?.toMutableList()
        list?.set(index - 1, modeCommand)
        val status = if ( list != null) list.joinToString(",") else null
        dashboardState.value = dashboardState.value.copy(scheduleData = status)
    }

}
