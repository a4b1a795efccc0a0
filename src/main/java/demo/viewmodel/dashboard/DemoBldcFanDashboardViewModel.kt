/*
 * Stands in for a BLDC fan dashboard ViewModel in demo mode, writing mock values into configState
 * instead of talking to a device. Both the BLE and Wi-Fi entry points go through
 * initCommunication. It seeds a full BldcDashboardData when ssidName is blank, marks the smart,
 * schedules and analytics tabs loaded, waits one second, and sets the welcome flag. Each command
 * override copies the current state with only the fields that the command would change on a real
 * device. The coachmark flag is the result of loadUserPreferences and is cleared by
 * dismissCoachmark.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.dashboard2.BldcFanDashboardViewModel
import app.model.mode.BldcDashboardData
import app.model.mode.BldcFanAlarmData
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.util.ByteUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.SimpleState
import app.ui.state.BluetoothScanState
import app.ui.state.SetupStep
import app.ui.state.WarningState
import com.google.gson.Gson

/**
 * Demo ViewModel for BLDC fans that fills the dashboard with mock device data.
 */
class DemoBldcFanDashboardViewModel(
    uiState: MutableStateFlow<SetupStep>,
    configFlow: MutableStateFlow<DeviceState>,
    deviceSessionHolder: MutableStateFlow<BluetoothScanState>,
    deviceConnectionStateFlow: MutableStateFlow<BldcDashboardData>,
    apiUtil: ApiUtil,
    communicationStateHolder: MutableStateFlow<LoadState>,
    nousRepository: NousRepository,
    gson: Gson,
    tabState: MutableStateFlow<WarningState>,
    resource: Resources,
    productRepository: ProductDataSource,
    dataStoreRepository: DataStoreRepository,
    scheduleState: MutableStateFlow<OtaUpdateState>,
    otaUpdateRepository: OtaUpdateDataSource,
    mainState: MutableStateFlow<SimpleState>,
    myProductsDbRepository: MyProductsDbRepository
) : BldcFanDashboardViewModel(
    uiState,
    configFlow,
    deviceSessionHolder,
    deviceConnectionStateFlow,
    apiUtil,
    communicationStateHolder,
    nousRepository,
    gson,
    tabState,
    resource,
    productRepository,
    dataStoreRepository,
    scheduleState,
    otaUpdateRepository,
    mainState,
    myProductsDbRepository
) {

    /** Whether the onboarding coachmark is still to be shown. */
    var coachmarkEnabled: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED

    /** The demo device always counts as connected. */
    override fun isConnected(): Boolean = true

    override suspend fun loadUserPreferences(): Boolean {
        // Returns true until dismissCoachmark runs; nothing is read from storage.
        return coachmarkEnabled
    }

    fun dismissCoachmark() {
        coachmarkEnabled = false
        val t = configState
        // Rewrites the state with isRefresh set, so the screen collecting configState is told to
        // redraw without its coachmark.
        t.value = t.value.copy(isRefresh = true)
    }

    /**
     * Connectivity choices are not persisted in demo mode.
     */
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {}

    override fun updatePowerState(flagString: String) {
        val flags = flagString
        // The timer stays off while the first flag reports the device as off.
        val t = configState
        // flagString needs at least two characters or indexing throws. For example, "10" sets
        // power on and the LED off and keeps the timer status, while "01" sets power off and the
        // LED on and turns the timer status off.
        t.value = t.value.copy(
            isPowerOn = flags[0] == '1',
            isLedOn = flags[1] == '1',
            fanTimerOnOffStatus = if (flags[0] == '0') false else configStateFlow.value.fanTimerOnOffStatus
        )
    }

    /**
     * ssid plays no part; the session state is set to ScreenOpened directly.
     */
    override fun configureProduct(ssid: String) {
        // Only the success state is set; the value is not stored.
        setSessionState(SimpleState.ScreenOpened)
    }

    private fun initCommunication(isWifi: Boolean) {
        viewModelScope.launch {
            // Scan state goes to ScanStopped now and to ScanStarted after the one-second delay
            // below, so observers see both transitions.
            setUiState(BluetoothScanState.ScanStopped)

            // Populate mock device data when none is present yet.
            if (configStateFlow.value.ssidName.isBlank()) {
                val alarmData = BldcFanAlarmData()
                val cal = Calendar.getInstance()
                val dateStr = try {
                    // Produces eight digits, year then month then day, as the installation date;
                    // if formatting throws, the date is left empty.
                    SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(cal.time)
                } catch (_: Exception) { "" }

                // Replaces the whole state, not a copy, so any fields set before the demo starts
                // are dropped whenever ssidName was blank.
                configState.value = BldcDashboardData(
                    firmwareVersion = "A.6",
                    ssidName = "WIFI_NAME",
                    wifiMacId = "34B4B37C4B28",
                    wifiFirmwareVersion = "207B",
                    isPowerOn = true,
                    isLedOn = true,
                    onOffStatus = "11",
                    fanSpeed = "80",
                    fanModes = "180",
                    fanReverseMode = "00",
                    holidayModeStartDate = "01/01/2020",
                    holidayModeEndDate = "02/01/2020",
                    fanTimerData = "02020010101000020200102010000",
                    scheduleSetting = "0117421803011200,0218451901501500,0319452047991400",
                    scheduledDay = "0111111111,0211110001,0300001111",
                    fanTimerOnOffStatus = true,
                    wifiStrength = "-67",
                    ledCount = "5",
                    alarmData = "0",
                    errorAlarm = alarmData,
                    totalEnergy = "18",
                    totalIdleRunTime = "600,600",
                    installationDate = dateStr
                )
            }
            // All three tabs are marked loaded at once, before the delay, because the mock data is
            // already in place.
            smartTabLoaded.value = true
            schedulesTabLoaded.value = true
            analyticsTabLoaded.value = true
            // One second of simulated connection time before the scan state and welcome flag
            // change.
            delay(1000)
            setUiState(BluetoothScanState.ScanStarted)

            val t = configState
            // Reads t.value afresh after the delay, so changes made by commands during the wait
            // are kept.
            t.value = t.value.copy(isWelcome = true)
            // Only the Wi-Fi path resets wifiStrength; BLE keeps whatever value is present.
            if (isWifi) {
                t.value = t.value.copy(wifiStrength = "-67")
            }
        }
    }

    override fun initBleCommunication(args: CommunicationArgs) {
        initCommunication(false)
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        initCommunication(true)
    }

    /**
     * Every fan command turns power on, stores fanMode as fanModes and resets fanReverseMode to "00".
     */
    override fun sendFanCommand(
        ledLevel: Int,
        speed: Int,
        fanMode: String
    ) {
        val t = configState
        // Integers are stored as decimal strings; for example, ledLevel 3 and speed 80 become
        // ledCount "3" and fanSpeed "80".
        t.value = t.value.copy(
            isPowerOn = true,
            fanSpeed = speed.toString(),
            fanModes = fanMode,
            fanReverseMode = "00",
            ledCount = ledLevel.toString()
        )
    }

    override fun sendReverseMode(ledLevel: Int, speed: Int, reverseMode: String) {
        val t = configState
        // Unlike sendFanCommand, this leaves isPowerOn and fanModes as they are and stores the
        // given reverseMode.
        t.value = t.value.copy(
            fanSpeed = speed.toString(),
            fanReverseMode = reverseMode,
            ledCount = ledLevel.toString()
        )
    }

    override fun setTimerValue(cmd: String) {
        val t = configState
        // A leading '1' in cmd turns power and the timer status on; any other first character
        // keeps power as read from configStateFlow and turns the timer status off. An empty cmd
        // throws on cmd[0].
        t.value = t.value.copy(
            isPowerOn = if (cmd[0] == '1') true else configStateFlow.value.isPowerOn,
            fanTimerData = cmd,
            fanSelectedTime = formatDuration(timerValue(cmd)),
            fanTimerOnOffStatus = (cmd[0] == '1')
        )
    }

    override fun setDateRange(
        command: String,
        startDate: String,
        endDate: String
    ) {

        // The !! makes a null result from currentDate throw NullPointerException.
        val currentDate = ByteUtils.currentDate("dd/MM/yyyy")!!

        // True when isDateWithin matches currentDate against startDate with either 2 or 1. A match
        // turns power and LED off and marks holiday mode on.
        val isStartOrEndDate = ByteUtils.compareDate(currentDate, startDate, 2) || ByteUtils.compareDate(currentDate, startDate, 1)

        val t = configState
        // On no match, power and LED keep the values read from configStateFlow, but holiday mode
        // is still marked added, with both dates stored.
        t.value = t.value.copy(
            isPowerOn = if (isStartOrEndDate) false else configStateFlow.value.isPowerOn,
            isLedOn = if (isStartOrEndDate) false else configStateFlow.value.isLedOn,
            isHolidayModeOn = isStartOrEndDate,
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )

    }

}
