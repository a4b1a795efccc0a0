package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.data.TalviZo
import app.device.status.ConnectionState
import app.device.status.PairingResult
import app.device.status.WarningMessage
import app.logging.Logger2
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.ChangeIconNickNameCall
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.DataState
import app.state.DeviceState
import app.state.LoadState
import app.state.UpdateState
import com.google.gson.Gson
import com.lorriro.smart.webservice.talvizo.ChangeIconAndNickNameRequest
import com.lorriro.smart.webservice.talvizo.ChangeIconNickNameResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.TalviZoDbRepository
import talvizo.DashboardData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * TalviZo (retro switch) dashboard: up to four switch nodes on one device. Reads are polled in a
 * cycle (1xxx ids), writes use 2xxx ids; a reply to a read whose write went out in the last few
 * seconds is ignored (see [wasRecentlySent]).
 *
 * Values: VG094 one character per node ("1011"), VG295 off timers and VG004 schedules as
 * comma-separated entries starting with the node number, VG030 the schedule days, VG273 holiday
 * mode, VG303 the power-on state of each node (one digit a node, as the plug's VG303), VG092 the alarm bits.
 */
open class TalviZoDashboardViewModel(
    val dashboardStateFlow: MutableStateFlow<DashboardData>,
    val dataStoreRepository: DataStoreRepository,
    private val talviZoDbRepository: TalviZoDbRepository,
    private val productDataSource: ProductDataSource,
    private val apiUtil: ApiUtil,
    val otaUpdateDataSource: OtaUpdateDataSource,
    override val resources: Resources,
    // The cloud channel's service and reply parser (the demo, which never goes to the cloud, has none).
    private val nousRepository: NousRepository? = null,
    private val gson: Gson? = null
) : BaseDashboardViewModel() {

    val deviceStateFlow = MutableStateFlow<DeviceState>(DeviceState.Connected)
    // Connecting (nothing to do) until a card is picked: the Bluetooth card's Disconnected starts the scan.
    val connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Connecting)

    /** Failure while the status tab is shown, Success on the smart tab. */
    val communicationStateFlow = MutableStateFlow<PairingResult>(PairingResult.Failure)

    val isRefreshing = MutableStateFlow(false)

    /** Nickname and icon updates. */
    val updateStatusFlow = MutableStateFlow<UpdateState>(UpdateState.Available)

    /** Schedule create/delete progress; Initial, six seconds after a send, is "created" to the create screen. */
    val scheduleStateFlow = MutableStateFlow<LoadState>(LoadState.Complete)

    val warningStateFlow = MutableStateFlow<WarningMessage>(WarningMessage.NoWarning)

    var nodes: List<TalviZo?> = emptyList()
    var lastIconId: Int? = null
    var lastNickNameId: Int? = null

    open fun isDemoMode(): Boolean = false

    fun setScreenState(state: ConnectionState) {
        connectionState.value = state
    }

    fun setConnectionStatus(state: LoadState) {
        scheduleStateFlow.value = state
    }

    open fun setRefreshing(state: Boolean) {
        isRefreshing.value = state
        dashboardStateFlow.value = dashboardStateFlow.value.copy(isRefresh = state)
    }

    /** Bluetooth when the product has it and the user did not choose Wi-Fi, else the cloud. */
    fun initCommunication(args: CommunicationArgs) {
        setDeviceInfo(args.myProduct)
        viewModelScope.launch {
            nodes = talviZoDbRepository.getRetroSwitches(args.myProduct?.userAssetsId ?: 0)
            if (args.myProduct?.isBluetooth == true && deviceStateFlow.value != DeviceState.Disconnected) {
                setScreenState(ConnectionState.Disconnected)
            } else {
                initWiFiCommunication(args)
            }
        }
    }

    open fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setScreenState(ConnectionState.Connected)
            startBleCommunication(args)
        }
    }

    /** The args get this view model's cloud service, API, Gson and OTA source before the cloud channel starts, as the pump's. */
    open fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setScreenState(ConnectionState.Connected)
            args.nousRepository = nousRepository
            args.apiUtil = apiUtil
            args.gson = gson
            args.otaUpdateRepository = otaUpdateDataSource
            startCloudCommunication(args)
        }
    }

    override fun onSetupComplete() {
        viewModelScope.launch {
            communicationHelper.dataState().collect { state ->
                when (state) {
                    is DataState.Started ->
                        sendCommand(BleCommand(2000, "SN:" + deviceInfo?.serialNumber))
                    is DataState.DataArrived<*, *> -> {
                        val command = state.lastCommand as BleCommand<*>?
                        if (state.data is String && command != null) onReply(state.data as String, command.commandId)
                    }
                    is DataState.NousDataArrived -> {
                        state.response.vg029?.let { vg ->
                            vg.vg094?.let { setPowerStatus(it) }
                            vg.vg012?.let { update { d -> d.copy(firmwareVersion = it) } }
                            vg.vg295?.let { setOffTimers(it) }
                            vg.vg273?.let { setHolidayMode(it) }
                            vg.vg092?.let { setAlarm(it) }
                            vg.vg004?.let { setSchedules(it) }
                            vg.vg030?.let { setScheduleDays(it) }
                            vg.vg303?.let { setPowerOnState(it) }
                        }
                        setScreenState(ConnectionState.Scanning)
                    }
                    is DataState.Failure -> {
                        communicationHelper.destroy()
                        setScreenState(ConnectionState.ConnectionFailed(
                            if (communicationArgs?.myProduct?.isBluetooth == true) R.string.unable_to_communicate
                            else R.string.nous_connection_error))
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onCommunicationReady() {
        viewModelScope.launch { infoCommunicationHelper.connect() }
    }

    /** The handshake: serial echoed -> clock set -> poll the read list in a cycle. */
    private fun onReply(data: String, commandId: Int) {
        Logger2.debug(TAG, "commandId: $commandId data: $data")
        if (commandId >= 2000) {
            when {
                commandId == 2000 && data == deviceInfo?.serialNumber -> {
                    val clock = "VG008:" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Calendar.getInstance().time)
                    sendCommand(BleCommand(2001, clock))
                }
                commandId == 2000 && data == "Auth_Failed" ->
                    setScreenState(ConnectionState.ConnectionFailed(R.string.unable_to_communicate))
                commandId == 2001 -> communicationHelper.sendCommands(readCommands, true, true, false)
            }
            return
        }
        // A blank or just-sent reply changes no field, yet the last one still ends the read (as the pump's and the plug's).
        if (!wasRecentlySent(commandId) && data.isNotBlank()) when (commandId) {
            1001 -> setPowerStatus(data)
            1002 -> update { it.copy(firmwareVersion = data) }
            1003 -> setOffTimers(data)
            1004 -> setHolidayMode(data)
            1005 -> setAlarm(data)
            1006 -> update { it.copy(wifiFirmwareVersion = data) }
            1007 -> update { it.copy(wifiMacId = data) }
            1008 -> setSchedules(data)
            1009 -> setScheduleDays(data)
            1010 -> setPowerOnState(data)
        }
        if (commandId == readCommands.last().commandId && connectionState.value != ConnectionState.Scanning) {
            setScreenState(ConnectionState.Scanning)
        }
    }

    private inline fun update(change: (DashboardData) -> DashboardData) {
        dashboardStateFlow.value = change(dashboardStateFlow.value)
    }

    fun setPowerStatus(status: String) {
        if (status == dashboardStateFlow.value.powerButtonStatus) return
        update {
            it.copy(
                powerButtonStatus = status,
                numberOfNodes = status.length,
                isPowerOn = status.contains('1'),
                isNodeOnePowerOn = status.getOrNull(0) == '1',
                isNodeTwoPowerOn = status.getOrNull(1) == '1',
                isNodeThreePowerOn = status.getOrNull(2) == '1',
                isNodeFourPowerOn = status.getOrNull(3) == '1'
            )
        }
    }

    /** Entries of a comma-separated list whose first character is the node number. */
    private fun entriesOf(list: String, node: Int): String =
        list.split(",").filter { it.startsWith(node.toString()) }.joinToString(",")

    fun setOffTimers(timers: String) {
        update {
            it.copy(
                offTimerData = timers,
                offTimerDataNodeOne = entriesOf(timers, 1),
                offTimerDataNodeTwo = entriesOf(timers, 2),
                offTimerDataNodeThree = entriesOf(timers, 3),
                offTimerDataNodeFour = entriesOf(timers, 4),
                isSleepTimerEnabled = timers.split(",").any { t -> t.length > 1 && t[1] == '1' }
            )
        }
    }

    fun setSchedules(schedules: String) {
        update {
            it.copy(
                scheduleData = schedules,
                scheduleDataNodeOne = entriesOf(schedules, 1),
                scheduleDataNodeTwo = entriesOf(schedules, 2),
                scheduleDataNodeThree = entriesOf(schedules, 3),
                scheduleDataNodeFour = entriesOf(schedules, 4)
            )
        }
    }

    fun setScheduleDays(days: String) {
        update {
            it.copy(
                scheduleDaysData = days,
                scheduleDaysDataNodeOne = entriesOf(days, 1),
                scheduleDaysDataNodeTwo = entriesOf(days, 2),
                scheduleDaysDataNodeThree = entriesOf(days, 3),
                scheduleDaysDataNodeFour = entriesOf(days, 4)
            )
        }
    }

    /** "0" is no holiday mode; otherwise the first character tells whether it is running. */
    fun setHolidayMode(data: String) {
        update {
            it.copy(
                holidayModeData = data,
                isHolidayModeAdded = data != "0",
                holidayModeStatus = data.startsWith("1")
            )
        }
    }

    /** One digit a node, in node order. */
    fun setPowerOnState(data: String) {
        update {
            it.copy(
                powerOnState = data,
                powerOnStateNodeOne = data.getOrNull(0)?.digitToIntOrNull() ?: 0,
                powerOnStateNodeTwo = data.getOrNull(1)?.digitToIntOrNull() ?: 0,
                powerOnStateNodeThree = data.getOrNull(2)?.digitToIntOrNull() ?: 0,
                powerOnStateNodeFour = data.getOrNull(3)?.digitToIntOrNull() ?: 0
            )
        }
    }

    /**
     * The alarm bits as the plug reads its VG092: bit 0 mains high voltage, bit 1 mains low
     * voltage, bit 3 overload, bit 11 holiday mode recovery; only the lowest set bit is flagged.
     */
    fun setAlarm(data: String) {
        val bits = data.trim().toIntOrNull() ?: return
        if (data == dashboardStateFlow.value.alarmData) return
        val flags = dashboardStateFlow.value.errorAlarm
        flags.isTriggered = false
        flags.isActive = false
        flags.isMuted = false
        flags.isDismissed = false
        when {
            bits and 1 != 0 -> flags.isTriggered = true
            bits and 2 != 0 -> flags.isActive = true
            bits and 8 != 0 -> flags.isMuted = true
            bits and 2048 != 0 -> flags.isDismissed = true
        }
        update { it.copy(alarmData = data, errorAlarm = flags) }
        warningStateFlow.value = when {
            flags.isTriggered -> WarningMessage.MainsHighVoltage()
            flags.isActive -> WarningMessage.MainsLowVoltage()
            flags.isMuted -> WarningMessage.OverLoad()
            flags.isDismissed -> WarningMessage.HolidayModeRecovery()
            else -> WarningMessage.NoWarning
        }
    }

    fun isSwitchOn(node: Int): Boolean = dashboardStateFlow.value.powerButtonStatus?.getOrNull(node - 1) == '1'

    /** Shows node [node] switched to the opposite of [wasOn] before the device answers. */
    fun setOutputState(node: Int, wasOn: Boolean) {
        update {
            when (node) {
                1 -> it.copy(isNodeOnePowerOn = !wasOn)
                2 -> it.copy(isNodeTwoPowerOn = !wasOn)
                3 -> it.copy(isNodeThreePowerOn = !wasOn)
                4 -> it.copy(isNodeFourPowerOn = !wasOn)
                else -> it
            }
        }
    }

    /** The main power follows the nodes: on while any node is on. */
    fun refreshOutputStates() {
        update {
            it.copy(isPowerOn = it.isNodeOnePowerOn || it.isNodeTwoPowerOn || it.isNodeThreePowerOn || it.isNodeFourPowerOn)
        }
    }

    open fun sendSwitchCommand(node: Int) {
        val status = StringBuilder(dashboardStateFlow.value.powerButtonStatus ?: return)
        if (node < 1 || node > status.length) return
        val wasOn = isSwitchOn(node)
        setOutputState(node, wasOn)
        status.setCharAt(node - 1, if (wasOn) '0' else '1')
        sendPowerStatus(status.toString())
    }

    /** All nodes off while the main power is on, else all on. */
    open fun toggleAllOutputs() {
        val data = dashboardStateFlow.value
        val newState = (if (data.isPowerOn) "0" else "1").repeat(data.numberOfNodes ?: 4)
        setPowerStatus(newState)
        sendPowerStatus(newState)
    }

    private fun sendPowerStatus(status: String) {
        update { it.copy(powerButtonStatus = status, isPowerOn = status.contains('1')) }
        sendCommand(BleCommand(2002, "VG094:$status"))
        addSavingDisabledCommand(1001)
    }

    fun sendVg295Command(index: Int, nodeId: Int?, value: String) {
        Logger2.debug(TAG, "off timer $index for node $nodeId")
        val timers = (dashboardStateFlow.value.offTimerData ?: "").split(",").filter { it.isNotEmpty() && !it.startsWith("$nodeId") } + value
        setOffTimers(timers.sorted().joinToString(","))
        sendCommand(BleCommand(2003, "VG295:$value"))
        addSavingDisabledCommand(1003)
    }

    /** Replaces the schedule entry of the same node and slot (first two characters) and sends it (schedule on/off). */
    open fun sendScheduleToggle(nodeId: Int?, newState: String) {
        val schedules = (dashboardStateFlow.value.scheduleData ?: "").split(",").filter { it.isNotEmpty() }
        setSchedules(schedules.map { if (it.take(2) == newState.take(2)) newState else it }.joinToString(","))
        setConnectionStatus(LoadState.Retrying)
        sendCommand(BleCommand(2004, "VG004:$newState"))
        addSavingDisabledCommand(1008)
        // The scheduler's progress closes when the state turns Paged, 4 s later, as the plug's.
        viewModelScope.launch { turnOnOffScheduleContinuation(this@TalviZoDashboardViewModel) }
    }

    fun sendBleCommands(commands: List<BleCommand<*>>) {
        sendCommandList(commands)
        addSavingDisabledCommand(1008)
        addSavingDisabledCommand(1009)
    }

    fun updateNodeStatus(status: Int, nodeId: Int?) {
        Logger2.debug(TAG, "node $nodeId status $status")
        setConnectionStatus(if (status == 0) LoadState.Loading else LoadState.Complete)
    }

    /** The power-on states with [state] set for node [nodeId], as sent with VG303. */
    fun buildPowerOnStates(state: Int, nodeId: Int?): String {
        val states = StringBuilder((dashboardStateFlow.value.powerOnState ?: "").padEnd(dashboardStateFlow.value.numberOfNodes ?: 4, '0'))
        val node = nodeId ?: return states.toString()
        if (node in 1..states.length) states.setCharAt(node - 1, state.toString().last())
        return states.toString()
    }

    fun setPowerOnState(state: Int, nodeId: Int?, newState: String) {
        Logger2.debug(TAG, "power-on state $state for node $nodeId")
        setPowerOnState(newState)
    }

    open fun sendPowerOnState(state: Int, nodeId: Int?) {
        val newState = buildPowerOnStates(state, nodeId)
        setPowerOnState(state, nodeId, newState)
        sendCommand(BleCommand(2008, "VG303:$newState"))
        addSavingDisabledCommand(1010)
    }

    /** Holiday mode: [command] is the VG273 write the holiday sheet built. */
    fun updateHolidayMode(command: String, startDate: String, endDate: String) {
        update { it.copy(holidayModeStartDate = startDate, holidayModeEndDate = endDate, isHolidayModeAdded = true) }
        sendHolidayModeCommand(command, startDate, endDate)
    }

    open fun sendHolidayModeCommand(command: String, startDate: String, endDate: String) {
        sendCommand(BleCommand(2007, command))
        addSavingDisabledCommand(1004)
    }

    /** Ends holiday mode. */
    open fun endHolidayMode() {
        update { it.copy(isHolidayModeAdded = false, holidayModeStatus = false, holidayModeData = "0") }
        sendCommand(BleCommand(2007, "VG273:0"))
        addSavingDisabledCommand(1004)
    }

    /** The coach mark is still to be shown. */
    open suspend fun loadRepositoryData(): Boolean =
        dataStoreRepository.dataStore.data.first()[DataStoreRepository.PreferenceKeys.showCoachMarkTalviZoKey] ?: true

    /** Polls once more, on pull to refresh. */
    open suspend fun runDashboardCoroutine() {
        if (isConnected()) communicationHelper.sendCommands(readCommands, true, true, false)
        setRefreshing(false)
    }

    fun refresh() {
        setConnectionStatus(LoadState.Refreshing)
        viewModelScope.launch { runDashboardCoroutine() }
    }

    /** Renames a node ([newIconId] null) or changes its icon, on the server and in the database. */
    open fun changeDisplayOrIconNickName(newIconId: Int?, nickName: String, switchId: Int?) {
        val node = nodes.firstOrNull { it?.switchId == switchId } ?: return
        val request = ChangeIconAndNickNameRequest(
            userAssetsId = node.userAssetsId,
            switchNickName = if (newIconId == null) nickName else node.switchNickName,
            switchIcon = newIconId ?: node.switchIcon
        )
        updateStatusFlow.value = UpdateState.Checking
        viewModelScope.launch {
            when (val result = apiUtil.safeApiCall { ChangeIconNickNameCall(productDataSource, node.id.toString(), request).fetch() }) {
                is ApiResult.SuccessResult<*> -> {
                    node.switchNickName = request.switchNickName
                    node.switchIcon = request.switchIcon
                    talviZoDbRepository.saveRetroSwitches(listOf(node))
                    updateStatusFlow.value = UpdateState.UpdateSuccess((result.value as ChangeIconNickNameResponse).message ?: "")
                }
                is ApiResult.HttpError<*> -> updateStatusFlow.value = UpdateState.UpdateFailed(result.message)
                is ApiResult.ExceptionResult<*> -> updateStatusFlow.value =
                    UpdateState.UpdateFailed(resources.getString(R.string.unable_to_communicate))
            }
        }
    }

    /** "a", "a and b", "a, b and c". */
    fun buildWelcomeText(names: List<String>): String =
        if (names.size < 2) names.joinToString() else names.dropLast(1).joinToString(", ") + " " +
            resources.getString(R.string.and) + " " + names.last()

    fun cleanUp() {
        disconnect()
        deviceStateFlow.value = DeviceState.Paired
    }

    companion object {
        val TAG: String = TalviZoDashboardViewModel::class.java.simpleName

        val readCommands = listOf(
            BleCommand(1001, "read:VG094"),
            BleCommand(1002, "read:VG012"),
            BleCommand(1003, "read:VG295"),
            BleCommand(1004, "read:VG273"),
            BleCommand(1005, "read:VG092"),
            BleCommand(1006, "read:VG136"),
            BleCommand(1007, "read:VG132"),
            BleCommand(1008, "read:VG004"),
            BleCommand(1009, "read:VG030"),
            BleCommand(1010, "read:VG303")
        )

        /** Back to Available once an update result has been shown. */
        fun setUpdatingStatus(viewModel: TalviZoDashboardViewModel) {
            viewModel.updateStatusFlow.value = UpdateState.Available
        }
    }
}
