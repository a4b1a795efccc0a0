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

/**
 * Demo dashboard that keeps all state in memory and simulates device replies with short delays
 * instead of talking to hardware.
 */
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
     * Setting nodeListChanged makes collectors redraw so the coachmark goes away. StateFlow skips
     * a value equal to the current one, so nothing is emitted if the flag is already true.
     */
    fun dismissCoachmark() {
        showCoachmark = false
        dashboardStateFlow.value = dashboardStateFlow.value.copy(nodeListChanged = true)
    }

    override fun isDemoMode(): Boolean {
        return true
    }


    override fun launchCommandAsync(node: Int, isLongPress: Boolean) {

    }


    /**
     * A null newIconId means a rename. Otherwise only the icon changes and nickName is ignored.
     * Each matching node starts its own success message, delayed by one second.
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

                dashboardStateFlow.value = dashboardStateFlow.value.copy(nodeListChanged = true)
            }
        }
    }

    /**
     * node is 1-based and must fall within powerButtonStatus, or setCharAt throws. The character
     * written is the inverse of the current state, so "1111" with node 2 on becomes "1011".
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

    override fun toggleAllOutputs() {

        val powerOn = dashboardStateFlow.value.isPowerOn

        // Any node count other than 2 gets four characters. Switching off also clears
        // intentionalTurnOnFlag.
        val newState = if (powerOn) {
            dashboardStateFlow.value = dashboardStateFlow.value.copy(intentionalTurnOnFlag = false)

            // All outputs off
            if (dashboardStateView.value.numberOfNodes == 2) "00"
            else if (dashboardStateView.value.numberOfNodes == 4) "0000"
            else "0000"
        } else {
            if (dashboardStateView.value.numberOfNodes == 2) "11"
            else if (dashboardStateView.value.numberOfNodes == 4) "1111"
            else "1111"
        }

        // Update UI immediately with bulk update
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            powerButtonStatus = newState,
            isPowerOn = !powerOn,
            isNodeOne = !powerOn,
            isNodeTwo = !powerOn
        )


        // Nodes three and four change only on four-node devices, so a two-node state keeps
        // whatever they held.
        if (dashboardStateView.value.numberOfNodes == 4) {
            dashboardStateFlow.value = dashboardStateFlow.value.copy(
                isNodeThree = !powerOn,
                isNodeFour = !powerOn
            )
        }

    }

    override fun requestFullReset() {
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isFullResetExecuted = false
        )
    }

    final override fun sendScheduleCommand(command: String, startDate: String, endDate: String) {

        // Throws if the current date comes back null.
        val today = ByteUtils.currentDate("dd/MM/yyyy")!!
        val isInvalidSelection = ByteUtils.compareDate(today, startDate, 2) ||
                ByteUtils.compareDate(today, startDate, 1)

        // Outputs are switched off when the schedule starts now or already started
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isPowerOn = if (isInvalidSelection) false else dashboardStateView.value.isPowerOn,
            isNodeOne = if (isInvalidSelection) false else dashboardStateView.value.isNodeOne,
            isNodeTwo = if (isInvalidSelection) false else dashboardStateView.value.isNodeTwo,
            isNodeThree = if (isInvalidSelection) false else dashboardStateView.value.isNodeThree,
            isNodeFour = if (isInvalidSelection) false else dashboardStateView.value.isNodeFour,
            isFullResetExecuted = true,
            startDate = startDate,
            endDate = endDate,
            isNodeAvailable = "0000",
            mainHour = 0,
            mainMinutes = 0,
            mainSwitch = 0,
            subWifiSwitch = 0
        )

    }

    /**
     * Demo mode does no polling. One state change is enough to make the list render.
     */
    override suspend fun runDashboardCoroutine() {

        dashboardStateFlow.value = dashboardStateView.value.copy(nodeListChanged = true)

    }

    override fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch {
            // Bluetooth passes false and Wi-Fi passes true, so only the Wi-Fi path also sets the
            // signal strength.
            initTalviZoCommunication(this@DemoTalviZoDashboardViewModel, false)
        }
    }

    override fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch {
            initTalviZoCommunication(this@DemoTalviZoDashboardViewModel, true)
        }
    }

    /**
     * The result follows the coachmark flag, not any repository load.
     */
    override suspend fun loadRepositoryData(): Boolean {
        return showCoachmark
    }

    override fun setRefreshing(state: Boolean) {
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            isRefreshing = state
        )
    }

    override fun sendSelectionCommand(item: Int, secondaryId: Int?) {
        val newState = buildCommandForSelection(item, secondaryId)
        setVg004Value(item, secondaryId, newState)
    }


    override fun sendVg004Request(secondary: Int?, newState: String) {
        // vG004Data is a comma-separated list. The first character of each entry is the switch
        // number and the second is the part number.
        val currentNodes = dashboardStateView.value.vG004Data
        val nodeList: MutableList<String>? = currentNodes?.split(",")?.toMutableList()

        // newState needs at least two characters, or substring throws.
        val newCCMChar = newState.substring(1, 2)

        // A null vG004Data leaves the state untouched.
        if (nodeList != null) {
            nodeList.forEachIndexed { nodeIndex, nodeValue ->
                val existingPartNo = nodeValue.substring(1, 2)
                // Every entry needs at least two characters and a digit first, or substring or
                // toInt throws.
                val existingSwitchNo = nodeValue.substring(0, 1).toInt()

                // A match needs both the part number and the switch number. With secondary 1, a
                // newState starting "13" replaces the entry that starts "13". With a null
                // secondary nothing is replaced, but the list is still reparsed and stored.
                if (existingPartNo == newCCMChar && secondary != null && existingSwitchNo == secondary) {
                    nodeList[nodeIndex] = newState
                }
            }

            val updatedNodeList = nodeList.joinToString(",")

            // Apply updated list at runtime
            parseNodeList(updatedNodeList)

            // The string is stored only after parseNodeList has applied it.
            dashboardStateFlow.value = dashboardStateFlow.value.copy(
                vG004Data = updatedNodeList
            )
        }

    }

}

/**
 * Starts as Connected and, after one second, sets bleStatus to true (ConnectionState has no Idle).
 */
suspend fun initTalviZoCommunication(viewModel: DemoTalviZoDashboardViewModel, isRetry: Boolean) {
    viewModel.setScreenState(ConnectionState.Connected)
    val currentState = viewModel.dashboardStateView.value

    // Fill in demo data only when nothing has been loaded yet
    if (currentState.ssidName.isBlank()) {
        // Demo data is written only when ssidName is blank, so a later call keeps renamed nodes
        // and toggled outputs.
        val simulatedDashboardData = DashboardData(
            powerButtonStatus = "1111",
            isPowerOn = true,
            isNodeOne = true,
            isNodeTwo = true,
            isNodeThree = true,
            isNodeFour = true,
            intentionalTurnOnFlag = false,
            numberOfNodes = 4,
            firmwareVersion = "201C",
            ssidName = "WIFI_NAME",
            wifiMacId = "686725a59da4",
            wifiStatus = "",
            nodeList = "100000000,200000000,300000000,400000000",
            nodeOneList = "100000000",
            nodeTwoList = "200000000",
            nodeThreeList = "300000000",
            nodeFourList = "400000000",
            systemDate = "20240516",
            pinAndTimeForAlarm = "02020010101000020200102010000",
            isFullResetExecuted = false,
            isRefreshing = false,
            startDate = "01/01/2020",
            endDate = "02/01/2020",
            isNodeAvailable = "2222",
            mainHour = 2,
            mainMinutes = 2,
            mainSwitch = 3,
            subWifiSwitch = 2,
            rtcOffset = "0",
            getAlarmData = AlarmFlags(),
            bleStatus = false,
            vG004Data  = "2108000900001000,2215001600001000,1316001700001000,1410001100001000,3512001300001000,3619002000001000,4714001500001000",
            buttonStatus = "2111111111,2200011111,1311100001,1400000111,3511111111,3600000111,4700111001",
            isNodeOneAndTwoList = "1316001700001000,1410001100001000",
            isNodeOneAndTwoButtonStatus = "1311100001,1400000111",
            isNodeThreeAndFourList = "2108000900001000,2215001600001000",
            isNodeThreeAndFourButtonStatus = "2111111111,2200011111",
            isNodeOneAndTwoUpdate = "3512001300001000,3619002000001000",
            getNodeOneAndTwoStatus = "3511111111,3600000111",
            isNodeThreeAndFourUpdate = "4714001500001000",
            getNodeThreeAndFourStatus = "4700111001",
            connectionSignalStrength = "-67",
            nodeListChanged = false,
        )

        viewModel.dashboardStateFlow.value = simulatedDashboardData



        // nodes is replaced only together with the demo data, so names and icons changed through
        // changeDisplayOrIconNickName survive a reconnect.
        viewModel.nodes = listOf(
            TalviZo(20000245, 1, 1, "NODE1", 1),
            TalviZo(20000245, 2, 2, "NODE2", 2),
            TalviZo(20000245, 3, 3, "NODE3", 5),
            TalviZo(20000245, 4, 4, "NODE4", 10),
        )
    }

    // isRefreshing is set here and never cleared in this function.
    viewModel.isRefreshing.value = true
    delay(1000)
    viewModel.setScreenState(ConnectionState.Connected)
    viewModel.dashboardStateFlow.value = viewModel.dashboardStateFlow.value.copy(bleStatus = true)

    if (isRetry) {
        viewModel.dashboardStateFlow.value = viewModel.dashboardStateFlow.value.copy(
            connectionSignalStrength = "-67"
        )
    }
}
