/*
 * Runs the pump dashboard with no device. Most overridden commands call a local state setter
 * inherited from PumpDashboardViewModel, and the init methods seed sample PumpDashboardData into
 * dashboardState. The seed is built through demoDashboardData and applied only while ssidName is
 * blank, so repeated init calls keep the current state. coachmarkEnabled starts from a build flag,
 * is returned by requestInfo, and is set to false by resetPumpDashboardState, which also sets
 * isRefresh.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.dashboard2.PumpDashboardViewModel
import app.network.ApiUtil
import app.pump.PumpAlarmData
import app.pump.PumpDashboardData
import status.ConnectionMode
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import app.state.DeviceState
import app.state.LoadState
import app.state.OtaUpdateState
import com.google.gson.Gson
import status.ConnectionStatus
import status.WarningState
import com.lorriro.smartv2.BuildConfig

/**
 * A Demo variant of PumpDashboardViewModel that fills the dashboard with dummy data
 * instead of communicating with a device.
 */
class DemoPumpDashboardViewModel(
    deviceStateFlow: MutableStateFlow<ConnectionStatus>,
    bluetoothStateKt: MutableStateFlow<DeviceState>,
    firstFlag: MutableStateFlow<ConnectionMode>,
    secondFlag: MutableStateFlow<PumpDashboardData>,
    thirdFlag: MutableStateFlow<LoadState>,
    repository: NousRepository,
    dataStoreRepository: DataStoreRepository,
    apiUtil: ApiUtil,
    gson: Gson,
    networkStatePss: MutableStateFlow<WarningState>,
    resourcesKt: Resources,
    connectionFlow: MutableStateFlow<OtaUpdateState>,
    otaUpdateDataSource: OtaUpdateDataSource,
) : PumpDashboardViewModel(
    deviceStateFlow,
    bluetoothStateKt,
    firstFlag,
    secondFlag,
    thirdFlag,
    repository,
    dataStoreRepository,
    apiUtil,
    gson,
    networkStatePss,
    resourcesKt,
    connectionFlow,
    otaUpdateDataSource,
) {

    /**
     * Returned by requestInfo. It starts from the build configuration and is set to false by
     * resetPumpDashboardState.
     */
    var coachmarkEnabled: Boolean = BuildConfig.DEMO_MODE_COACHMARK_ENABLED

    /** The demo's device data, listed in the order below, as the pump dashboard's fields. */
    private fun demoDashboardData(
        isPowerOn: Boolean, waterLevelData: Int, standByModeData: String, holidayMode: String,
        holidayModeStartDate: String, holidayModeEndDate: String, gardeningModeData: String,
        autoModeWaterLevelData: String, autoModeMaxWaterLevel: Int, autoModeMinWaterLevel: Int,
        learningData: String, retryPumpData: String, retryHrs: Int, drySenseDelayData: String,
        drySenseDelayMins: Int, tankCapacityData: String, tankCapacity: Int, usageDateFormatData: String,
        usageData: String, waterConsumptionData: String, waterConsumptionFloatData: String, noOfFloat: Int,
        waterLevels: List<String>, usageValues: List<String>, alarmData: String, errorAlarm: PumpAlarmData,
        firmwareVersion: String, ssidName: String, wifiMacId: String, scheduleListData: String,
        scheduleDatesData: String, wifiStrength: String, wifiFirmwareVersion: String, fillTankData: Int
    ) = PumpDashboardData(
        isPowerOn = isPowerOn, fillTankData = fillTankData, waterLevelData = waterLevelData,
        standByModeData = standByModeData, holidayMode = holidayMode,
        holidayModeStartDate = holidayModeStartDate, holidayModeEndDate = holidayModeEndDate,
        gardeningModeData = gardeningModeData, autoModeWaterLevelData = autoModeWaterLevelData,
        autoModeMaxWaterLevel = autoModeMaxWaterLevel, autoModeMinWaterLevel = autoModeMinWaterLevel,
        learningData = learningData, retryPumpData = retryPumpData, retryHrs = retryHrs,
        drySenseDelayData = drySenseDelayData, drySenseDelayMins = drySenseDelayMins,
        tankCapacityData = tankCapacityData, tankCapacity = tankCapacity,
        usageDateFormatData = usageDateFormatData, usageData = usageData,
        waterConsumptionData = waterConsumptionData, waterConsumptionFloatData = waterConsumptionFloatData,
        noOfFloat = noOfFloat, waterLevels = waterLevels, usageValues = usageValues, alarmData = alarmData,
        errorAlarm = errorAlarm, firmwareVersion = firmwareVersion, ssidName = ssidName, wifiMacId = wifiMacId,
        scheduleListData = scheduleListData, scheduleDatesData = scheduleDatesData,
        wifiStrength = wifiStrength, wifiFirmwareVersion = wifiFirmwareVersion
    )

    /**
     * Returns true in every state, even after the init methods have set
     * ConnectionMode.Disconnected.
     */
    override fun isConnected(): Boolean {
        return true
    }

    /**
     * isRefresh is set on a copy, so every other dashboard field keeps its value.
     */
    fun resetPumpDashboardState() {
        coachmarkEnabled = false
        dashboardState.value = dashboardState.value.copy(isRefresh = true)
    }

    /**
     * Does nothing, because demo mode stores no connectivity option.
     */
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {}

    override fun togglePowerCommand() {
        // Power is flipped locally through toggleStatusFlag.
        toggleStatusFlag()
    }

    override fun setModeCharacter(i: Int, mode: Int) {
        // The arguments reach setLevelAt in swapped order: mode first, then i.
        setLevelAt(mode, i)
    }

    override fun setPumpCycleCommand(i: Int) {
        setPumpCycle(i)
    }

    override fun sendGardeningModeToggle() {
        // Gardening mode is toggled before the state is read, so the check below sees the state
        // after that toggle.
        toggleGardeningMode()
        val stateFlow = dashboardState.value
        // If gardening mode is now on while the pump is off, the auto action is toggled as well;
        // otherwise only gardening mode changes.
        if (stateFlow.isGardeningMode && !stateFlow.isPowerOn) {
            toggleAutoAction()
        }
    }

    override fun toggleRunEnabled() {
        // This is the same toggle that sendGardeningModeToggle can trigger, called here with no
        // condition.
        toggleAutoAction()
    }

    override fun sendRetryHours(retryHours: Int) {
        setRetryHours(retryHours)
    }

    override fun sendTankCapacity(capacity: Int) {
        setTankCapacity(capacity)
    }


    /**
     * Shows Connecting, seeds sample data if needed, and marks the smart, usage and scheduler tabs
     * loaded. It then waits one second, sets Disconnected and raises isWelcome.
     */
    override fun initBleCommunication(args: CommunicationArgs) {

        viewModelScope.launch {
            setUiState(ConnectionMode.Connecting)

            // The sample sets ssidName to "WIFI_NAME", so only the first call on a blank state
            // seeds data; later calls keep the changes made since.
            if (dashboardState.value.ssidName.isBlank()) {
                // The arguments follow demoDashboardData's parameter order. Several come in
                // matched pairs: retryPumpData "6" with retryHrs 6, drySenseDelayData "3" with 3,
                // tankCapacityData "1000" with 1000, and waterConsumptionFloatData "3" with
                // noOfFloat 3. The two lists are the comma-split forms of waterConsumptionData and
                // usageData. Keep each pair in step when editing.
                val deviceData = demoDashboardData(
                    true,
                    50,
                    "01",
                    "02020010101000020200102010000",
                    "01/01/2020",
                    "02/01/2020",
                    "0U",
                    "14",
                    100,
                    25,
                    "1234",
                    "6",
                    6,
                    "3",
                    3,
                    "1000",
                    1000,
                    "20240508",
                    "20,2,30,3,10,1,35,4,30,3,20,1,20,3",
                    "20,40,10,60,50,40,40",
                    "3",
                    3,
                    listOf("20", "40", "10", "60", "50", "40", "40"),
                    listOf("20", "2", "30", "3", "10", "1", "35", "4", "30", "3", "20", "1", "20", "3"),
                    "0202001010100VG092:0",
                    PumpAlarmData(
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                    ),
                    "1.0.2",
                    "WIFI_NAME",
                    "A0B7B37C4B28",
                    "0107000720141000,0212001230241000,0320002030341000,0423152330141000",
                    "0110000001,0201000001,0300001001,0411111111",
                    "-67", "", 0
                )
                dashboardState.value = deviceData
            }
            // The tabs are marked loaded before the delay, while the mode is still Connecting.
            _smartTabLoaded.value = true
            _usageTabLoaded.value = true
            _schedulerTabLoaded.value = true

            delay(1000L)
            // Disconnected is set only after the one-second pause, and isWelcome is raised after
            // that on a copy of the current state.
            setUiState(ConnectionMode.Disconnected)

            dashboardState.value = dashboardState.value.copy(isWelcome = true)

        }
    }

    /**
     * Runs the same steps as initBleCommunication, with the same seed and tabs, and then writes
     * wifiStrength.
     */
    override fun initWiFiCommunication(args: CommunicationArgs) {

        viewModelScope.launch {
            setUiState(ConnectionMode.Connecting)

            if (dashboardState.value.ssidName.isBlank()) {
                val deviceData = demoDashboardData(
                    true,
                    50,
                    "01",
                    "02020010101000020200102010000",
                    "01/01/2020",
                    "02/01/2020",
                    "0U",
                    "14",
                    100,
                    25,
                    "1234",
                    "6",
                    6,
                    "3",
                    3,
                    "1000",
                    1000,
                    "20240508",
                    "20,2,30,3,10,1,35,4,30,3,20,1,20,3",
                    "20,40,10,60,50,40,40",
                    "3",
                    3,
                    listOf("20", "40", "10", "60", "50", "40", "40"),
                    listOf("20", "2", "30", "3", "10", "1", "35", "4", "30", "3", "20", "1", "20", "3"),
                    "0202001010100VG092:0",
                    PumpAlarmData(
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                    ),
                    "1.0.2",
                    "WIFI_NAME",
                    "A0B7B37C4B28",
                    "0107000720141000,0212001230241000,0320002030341000,0423152330141000",
                    "0110000001,0201000001,0300001001,0411111111",
                    "-67", "", 0
                )
                dashboardState.value = deviceData
            }
            _smartTabLoaded.value = true
            _usageTabLoaded.value = true
            _schedulerTabLoaded.value = true

            delay(1000L)
            setUiState(ConnectionMode.Disconnected)

            dashboardState.value = dashboardState.value.copy(isWelcome = true)

            // wifiStrength is forced to "-67" even when seeding was skipped, so it replaces any
            // other value kept in the state.
            dashboardState.value = dashboardState.value.copy(wifiStrength = "-67")

        }
    }

    override suspend fun requestInfo(): Boolean {
        // Reads no storage or device; the answer is coachmarkEnabled as it stands.
        return coachmarkEnabled
    }

    override fun sendCommand(command: String, startDate: String, endDate: String) {
        // Only the two dates are applied locally, through setDateRange.
        setDateRange(startDate, endDate)
    }
}
