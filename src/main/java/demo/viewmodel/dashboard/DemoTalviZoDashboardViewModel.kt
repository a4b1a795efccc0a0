/*
 * Runs the TalviZo dashboard without a device. The view model subclass hands its dependencies to
 * the base view model and overrides the command methods so they edit dashboardStateFlow directly.
 * initTalviZoCommunication is started from either init method. It fills in a four-node demo state
 * and node list, and one second later marks the screen as loaded. Later actions (switch taps, bulk
 * toggles, holiday mode, schedule toggles and renames) read and rewrite that same state with copy,
 * so each step sees the result of the one before.
 */
package demo.viewmodel.dashboard

import android.content.res.Resources
import app.dashboard2.TalviZoDashboardViewModel
import app.data.TalviZo
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.UpdateState
import app.communication.CommunicationArgs
import app.config.BooleanConstants
import app.device.status.ConnectionState
import repository.local.DataStoreRepository
import repository.local.TalviZoDbRepository
import com.lorriro.smartv2.R
import com.google.gson.Gson
import talvizo.AlarmFlags
import talvizo.DashboardData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.util.ByteUtils

class DemoTalviZoDashboardViewModel(
    dashboardStateFlow: MutableStateFlow<DashboardData>,
    dataStoreRepository: DataStoreRepository,
    talviZoDbRepository: TalviZoDbRepository,
    productDataSource: ProductDataSource,
    apiUtil: ApiUtil,
    otaUpdateDataSource: OtaUpdateDataSource,
    resources: Resources
) : TalviZoDashboardViewModel(
    dashboardStateFlow,
    dataStoreRepository,
    talviZoDbRepository,
    productDataSource,
    apiUtil,
    otaUpdateDataSource,
    resources
) {

    // Whether the demo coachmark is still to be shown
    var showCoachmark: Boolean = BooleanConstants.DEMO_MODE_COACHMARK_ENABLED

    /**
     * Clears the coachmark flag, after which loadRepositoryData returns false, and copies
     * isRefresh = true into the state so observers get an update.
     */
    fun dismissCoachmark() {
        showCoachmark = false
        dashboardStateFlow.value = dashboardStateFlow.value.copy(isRefresh = true)
    }

    override fun isDemoMode(): Boolean {
        return true
    }

    /** The demo device always counts as connected, as the other demo dashboards' do. */
    override fun isConnected(): Boolean = true


    /**
     * Left empty, so in demo mode a connectivity option change is neither saved nor sent.
     */
    override fun saveConnectivityOption(option: Int, enabled: Boolean) {

    }


    /**
     * Changes every node whose switchId equals the given one. A null newIconId means a rename with
     * nickName; otherwise only the icon changes and nickName is ignored. Each match schedules its
     * own UpdateSuccess one second later, so two matching nodes post it twice. With no match the
     * status stays at Checking.
     */
    override fun changeDisplayOrIconNickName(newIconId: Int?, nickName: String, switchId: Int?) {
        updateStatusFlow.value = UpdateState.Checking

        nodes.forEach { config ->
            if (config?.switchId == switchId) {

                if (newIconId == null) {
                    config?.switchNickName = nickName     //Update Button Name
                } else {
                    config?.switchIcon = newIconId      //Update Button icon
                }

                viewModelScope.launch {
                    delay(1000)
                    updateStatusFlow.value = UpdateState.UpdateSuccess(
                        resources.getString(R.string.demo_retro_switch_updated_success_message)
                    )
                }

                // The node objects were changed in place, so this isRefresh copy is what puts a
                // new value into the state flow.
                dashboardStateFlow.value = dashboardStateFlow.value.copy(isRefresh = true)
            }
        }
    }

    /**
     * Flips one output, and node is 1-based. stat is read before setOutputState runs, and the
     * character written is its opposite. For node 3 with status "1111" and the switch on, index 2
     * becomes '0', giving "1101". A node of 0 or beyond the string's length makes setCharAt throw.
     */
    override fun sendSwitchCommand(node: Int) {
        val stat = isSwitchOn(node)

        //updated the UI
        setOutputState(node, stat)

        //Updating Power status
        val statusBuilder = StringBuilder(dashboardStateFlow.value.powerButtonStatus.toString())
        statusBuilder.setCharAt(node - 1, if (stat) '0' else '1')
        dashboardStateFlow.value = dashboardStateFlow.value.copy(powerButtonStatus = statusBuilder.toString())

        refreshOutputStates()
    }

    /**
     * Switches all outputs at once, based on isPowerOn. With two nodes the status string has two
     * characters ("00" or "11"); any other node count gets four.
     */
    override fun toggleAllOutputs() {

        val powerOn = dashboardStateFlow.value.isPowerOn

        val newState = if (powerOn) {
            // Turning everything off also clears the sleep timer. This write happens before the
            // bulk copy below, which reads the updated value and so keeps it false.
            dashboardStateFlow.value = dashboardStateFlow.value.copy(isSleepTimerEnabled = false)

            // All outputs off
            if (dashboardStateFlow.value.numberOfNodes == 2) "00"
            else if (dashboardStateFlow.value.numberOfNodes == 4) "0000"
            else "0000"
        } else {
            if (dashboardStateFlow.value.numberOfNodes == 2) "11"
            else if (dashboardStateFlow.value.numberOfNodes == 4) "1111"
            else "1111"
        }

        // Update UI immediately with bulk update
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            powerButtonStatus = newState,
            isPowerOn = !powerOn,
            isNodeOnePowerOn = !powerOn,
            isNodeTwoPowerOn = !powerOn
        )


        // Nodes three and four are flipped only on a four-node device; otherwise their flags keep
        // their old values.
        if (dashboardStateFlow.value.numberOfNodes == 4) {
            dashboardStateFlow.value = dashboardStateFlow.value.copy(
                isNodeThreePowerOn = !powerOn,
                isNodeFourPowerOn = !powerOn
            )
        }

    }

    /**
     * Only clears isHolidayModeAdded; the stored start and end dates stay in the state.
     */
    override fun endHolidayMode() {
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isHolidayModeAdded = false
        )
    }

    /**
     * today is formatted as dd/MM/yyyy before it is compared with startDate, and !! throws if
     * currentDate returns null. The power-on state is reset to "0000" and all four per-node values
     * to 0, whatever the dates are.
     */
    final override fun sendHolidayModeCommand(command: String, startDate: String, endDate: String) {

        val today = ByteUtils.currentDate("dd/MM/yyyy")!!
        val isInvalidSelection = ByteUtils.compareDate(today, startDate, 2) ||
                ByteUtils.compareDate(today, startDate, 1)

        // Outputs are switched off when the schedule starts now or already started
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isPowerOn = if (isInvalidSelection) false else dashboardStateFlow.value.isPowerOn,
            isNodeOnePowerOn = if (isInvalidSelection) false else dashboardStateFlow.value.isNodeOnePowerOn,
            isNodeTwoPowerOn = if (isInvalidSelection) false else dashboardStateFlow.value.isNodeTwoPowerOn,
            isNodeThreePowerOn = if (isInvalidSelection) false else dashboardStateFlow.value.isNodeThreePowerOn,
            isNodeFourPowerOn = if (isInvalidSelection) false else dashboardStateFlow.value.isNodeFourPowerOn,
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate,
            powerOnState = "0000",
            powerOnStateNodeOne = 0,
            powerOnStateNodeTwo = 0,
            powerOnStateNodeThree = 0,
            powerOnStateNodeFour = 0
        )

    }

    /**
     * Only marks the state as refreshing once and returns at once; nothing is fetched.
     */
    override suspend fun runDashboardCoroutine() {

        dashboardStateFlow.value = dashboardStateFlow.value.copy(isRefresh = true)

    }

    /**
     * Starts the demo sequence in viewModelScope with isRetry false, whatever args holds. The
     * Wi-Fi variant below passes true, which also sets wifiStrength to "-67".
     */
    override fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch {
            initTalviZoCommunication(this@DemoTalviZoDashboardViewModel, false)
        }
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch {
            initTalviZoCommunication(this@DemoTalviZoDashboardViewModel, true)
        }
    }

    /**
     * Returns showCoachmark, so it reports true until dismissCoachmark has run, provided the demo
     * constant started as true.
     */
    override suspend fun loadRepositoryData(): Boolean {
        return showCoachmark
    }

    override fun setRefreshing(state: Boolean) {
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isRefresh = state
        )
    }

    /**
     * Builds the new power-on state from state and nodeId, then passes all three to
     * setPowerOnState; neither helper is defined in this class.
     */
    override fun sendPowerOnState(state: Int, nodeId: Int?) {
        val newState = buildPowerOnStates(state, nodeId)
        setPowerOnState(state, nodeId, newState)
    }


    /**
     * Each comma-separated entry of scheduleData starts with the switch number, then the part
     * number; in the demo data, "1316…" belongs to node one. A null scheduleData leaves everything
     * unchanged.
     */
    override fun sendScheduleToggle(nodeId: Int?, newState: String) {
        val currentNodes = dashboardStateFlow.value.scheduleData
        val nodeList: MutableList<String>? = currentNodes?.split(",")?.toMutableList()

        // newState needs at least two characters; the second one is the part number to match.
        val newCCMChar = newState.substring(1, 2)

        if (nodeList != null) {
            nodeList.forEachIndexed { nodeIndex, nodeValue ->
                val existingPartNo = nodeValue.substring(1, 2)
                // A non-digit first character makes toInt throw NumberFormatException, and an
                // entry shorter than two characters makes substring throw.
                val existingSwitchNo = nodeValue.substring(0, 1).toInt()

                // A match needs both the part number and the switch number. With nodeId 1, a
                // newState starting "13" replaces the entry that starts "13". With a null
                // nodeId nothing is replaced, but the list is still reparsed and stored.
                if (existingPartNo == newCCMChar && nodeId != null && existingSwitchNo == nodeId) {
                    nodeList[nodeIndex] = newState
                }
            }

            // Entries keep their order, and a replaced entry stays at its index.
            val updatedNodeList = nodeList.joinToString(",")

            // Apply updated list at runtime
            setSchedules(updatedNodeList)

            dashboardStateFlow.value = dashboardStateFlow.value.copy(
                scheduleData = updatedNodeList
            )
        }

    }

}

/**
 * Starts as Connected and, after one second, goes to Scanning (the loaded state: the dashboard closes its progress
 * and hides the connecting icon, as the real view model does once data arrived) and sets isWelcome to true.
 */
suspend fun initTalviZoCommunication(viewModel: DemoTalviZoDashboardViewModel, isRetry: Boolean) {
    viewModel.setScreenState(ConnectionState.Connected)
    val currentState = viewModel.dashboardStateFlow.value

    // Fill in demo data only when nothing has been loaded yet
    if (currentState.ssidName.isBlank()) {
        // Describes a four-node device with every output on, and powerButtonStatus "1111" matches
        // numberOfNodes 4. Each per-node schedule list holds the scheduleData entries whose first
        // character is that node's number.
        val simulatedDashboardData = DashboardData(
            powerButtonStatus = "1111",
            isPowerOn = true,
            isNodeOnePowerOn = true,
            isNodeTwoPowerOn = true,
            isNodeThreePowerOn = true,
            isNodeFourPowerOn = true,
            isSleepTimerEnabled = false,
            numberOfNodes = 4,
            firmwareVersion = "201C",
            ssidName = "WIFI_NAME",
            wifiMacId = "686725a59da4",
            wifiFirmwareVersion = "",
            offTimerData = "100000000,200000000,300000000,400000000",
            offTimerDataNodeOne = "100000000",
            offTimerDataNodeTwo = "200000000",
            offTimerDataNodeThree = "300000000",
            offTimerDataNodeFour = "400000000",
            installationDate = "20240516",
            holidayModeData = "02020010101000020200102010000",
            isHolidayModeAdded = false,
            holidayModeStatus = false,
            holidayModeStartDate = "01/01/2020",
            holidayModeEndDate = "02/01/2020",
            powerOnState = "2222",
            powerOnStateNodeOne = 2,
            powerOnStateNodeTwo = 2,
            powerOnStateNodeThree = 2,
            powerOnStateNodeFour = 2,
            alarmData = "0",
            errorAlarm = AlarmFlags(),
            isWelcome = false,
            scheduleData  = "2108000900001000,2215001600001000,1316001700001000,1410001100001000,3512001300001000,3619002000001000,4714001500001000",
            scheduleDaysData = "2111111111,2200011111,1311100001,1400000111,3511111111,3600000111,4700111001",
            scheduleDataNodeOne = "1316001700001000,1410001100001000",
            scheduleDaysDataNodeOne = "1311100001,1400000111",
            scheduleDataNodeTwo = "2108000900001000,2215001600001000",
            scheduleDaysDataNodeTwo = "2111111111,2200011111",
            scheduleDataNodeThree = "3512001300001000,3619002000001000",
            scheduleDaysDataNodeThree = "3511111111,3600000111",
            scheduleDataNodeFour = "4714001500001000",
            scheduleDaysDataNodeFour = "4700111001",
            wifiStrength = "-67",
            isRefresh = false,
        )

        // The whole state is replaced, not copied, so anything set before this call is discarded.
        viewModel.dashboardStateFlow.value = simulatedDashboardData



        // nodes is assigned only in this first-load branch. A later call with ssidName already set
        // keeps the existing list, including edits made by changeDisplayOrIconNickName.
        viewModel.nodes = listOf(
            TalviZo(20000245, 1, 1, "NODE1", 1),
            TalviZo(20000245, 2, 2, "NODE2", 2),
            TalviZo(20000245, 3, 3, "NODE3", 5),
            TalviZo(20000245, 4, 4, "NODE4", 10),
        )
    }

    viewModel.isRefreshing.value = true
    // The delay suspends inside viewModelScope. If the view model is cleared during that second,
    // the coroutine is cancelled, and neither Scanning nor isWelcome is set.
    delay(1000)
    viewModel.setScreenState(ConnectionState.Scanning)
    viewModel.dashboardStateFlow.value = viewModel.dashboardStateFlow.value.copy(isWelcome = true)

    // True only when the sequence was started through initWiFiCommunication.
    if (isRetry) {
        viewModel.dashboardStateFlow.value = viewModel.dashboardStateFlow.value.copy(
            wifiStrength = "-67"
        )
    }
}
