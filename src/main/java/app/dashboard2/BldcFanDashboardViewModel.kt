package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import app.util.getErrorMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.model.mode.BldcDashboardData
import app.ble.BleCommand
import app.communication.CommunicationArgs
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import app.state.DataState
import app.state.DeviceState
import app.state.LoadState
import app.state.NousInfoState
import app.state.OtaUpdateState
import app.state.SimpleState
import app.ui.state.BluetoothScanState
import app.ui.state.SetupStep
import app.ui.state.WarningState
import app.util.ByteUtils
import app.utils.ValidationUtils
import app.logging.Logger2
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class BldcFanDashboardViewModel(
    val connectionState: MutableStateFlow<SetupStep>,
    val commandState: MutableStateFlow<DeviceState>,
    val uiState: MutableStateFlow<BluetoothScanState>,
    val configState: MutableStateFlow<BldcDashboardData>,
    val apiUtil: ApiUtil,
    val ruleState: MutableStateFlow<LoadState>,
    val communication: NousRepository,
    val gson: Gson,
    val tabState: MutableStateFlow<WarningState>,
    val resourcesRef: Resources,
    val productRepository: ProductDataSource,
    val dataStoreRepository: DataStoreRepository,
    val deviceState: MutableStateFlow<OtaUpdateState>,
    val subscriptionRepository: OtaUpdateDataSource,
    val sessionState: MutableStateFlow<SimpleState>,
    val userPreferences: MyProductsDbRepository
) : BaseDashboardViewModel() {


    val configStateFlow: StateFlow<BldcDashboardData> = configState
    val uiStateFlow: StateFlow<BluetoothScanState> = uiState

    val showFirstDialog = MutableStateFlow(false)
    /**
     * These alias the same flow objects as the fields above, so writes through either name are
     * seen by both.
     */
    val showFirstDialogFlow: MutableStateFlow<Boolean> = showFirstDialog

    val showSecondDialog = MutableStateFlow(false)
    val showSecondDialogFlow: MutableStateFlow<Boolean> = showSecondDialog

    val showThirdDialog = MutableStateFlow(false)
    val showThirdDialogFlow: MutableStateFlow<Boolean> = showThirdDialog

    val tabStateFlow = tabState

    /** The tariff picked on the analytics tab; its title is the price per unit. */
    var sessionHolder: app.model.BottomSheetSelectionItem? = null
    val ruleStateFlow = ruleState
    val sessionStateFlow = sessionState
    val deviceStateFlow = deviceState

    fun setUiState(newState: BluetoothScanState) {
        uiState.value = newState
    }

    final override fun onConnected() {
        viewModelScope.launch(Dispatchers.IO) {
            communicationHelper.dataState().collect { state ->
                when (state) {
                    is DataState.Stopped -> {
                        setUiState(BluetoothScanState.ScanStopped)
                    }

                    is DataState.Started -> {
                        // The reply to command 2000 is handled further down in the DataArrived
                        // branch.
                        communicationHelper.sendCommand(
                            BleCommand(
                                commandId = 2000,
                                command = "SN:" + deviceSerialNumber
                            ), false, false, false
                        )
                    }

                    is DataState.DataArrived<*, *> -> {
                        val dataArrived = state.data
                        val lastCommand = state.lastCommand

                        if (dataArrived is String && lastCommand is BleCommand<*>) {
                            val commandId = lastCommand.commandId
                            // Replies to a command id that wasRecentlySent reports are not applied
                            // to the state. The write methods below register their matching read
                            // id through addSavingDisabledCommand.
                            if (!wasRecentlySent(commandId)) {
                                when (commandId) {

                                    1001 -> {
                                        if (!dataArrived.isBlank()) setLabel(
                                            label = dataArrived
                                        )
                                    }

                                    1002 -> {
                                        if (!dataArrived.isBlank()) setSerialName(
                                            serialNo = dataArrived
                                        )
                                    }

                                    1003 -> {
                                        if (!dataArrived.isBlank()) setDeviceId(
                                            deviceId = dataArrived
                                        )
                                    }

                                    1004 -> {
                                        if (!dataArrived.isBlank()) setMacAddress(
                                            macAddress = dataArrived
                                        )
                                    }

                                    1005 -> {
                                        updateDateTime(
                                            dateTime = dataArrived
                                        )
                                    }

                                    1006 -> {
                                        setWeeklySchedule(
                                            data = dataArrived
                                        )
                                    }

                                    1007 -> {
                                        setSensorSummary(
                                            sensorSummary = dataArrived
                                        )
                                    }

                                    1008 -> {
                                        if (!dataArrived.isBlank()) setFanMode(
                                            modeData = dataArrived
                                        )
                                    }

                                    1009 -> {
                                        if (!dataArrived.isBlank()) setWindSpeed(
                                            data = dataArrived
                                        )
                                    }

                                    1010 -> {
                                        if (!dataArrived.isBlank()) setPresetTemperature(
                                            temp = dataArrived
                                        )
                                    }

                                    1011 -> {
                                        if (!dataArrived.isBlank()) setFanLevel(
                                            level = dataArrived
                                        )
                                    }

                                    1012 -> {
                                        if (!dataArrived.isBlank()) setSoundEnabled(
                                            data = dataArrived
                                        )
                                    }

                                    1013 -> {
                                        if (!dataArrived.isBlank()) setTimeOfDay2(
                                            dayAndTime = dataArrived
                                        )
                                    }

                                    1014 -> {
                                        if (!dataArrived.isBlank()) setScheduleTime(
                                            scheduleTime = dataArrived
                                        )
                                    }

                                    1015 -> {
                                        if (!dataArrived.isBlank()) setFilterLevel(
                                            level = dataArrived
                                        )
                                    }

                                    1016 -> {
                                        if (!dataArrived.isBlank()) setFanStatusFlags(
                                            flags = dataArrived
                                        )
                                    }

                                    1017 -> {
                                        if (!dataArrived.isBlank()) updateHumidityTarget(
                                            data = dataArrived
                                        )
                                    }

                                    1018 -> {
                                        if (!dataArrived.isBlank()) updateTemperature(
                                            data = dataArrived
                                        )
                                    }

                                    1019 -> {
                                        if (!dataArrived.isBlank()) setDateCode(
                                            dateCode = dataArrived
                                        )
                                    }

                                    1020 -> {
                                        if (!dataArrived.isBlank()) setColorRgb(
                                            rgb = dataArrived
                                        )
                                    }

                                    1021 -> {
                                        if (!dataArrived.isBlank()) updateBitStatus2(
                                            data = dataArrived
                                        )
                                    }

                                    1022 -> {
                                        if (!dataArrived.isBlank()) updateSleepTimer(
                                            sleepTimer = dataArrived
                                        )
                                    }

                                    1023 -> {
                                        updateDaysList(
                                            days = dataArrived
                                        )
                                    }

                                    1024 -> {
                                        setSleepMode(
                                            mode = dataArrived
                                        )
                                    }

                                    1025 -> {
                                        if (!dataArrived.isBlank()) setOscillationEnabled(
                                            oscillation = dataArrived
                                        )
                                    }

                                    1026 -> {
                                        if (!dataArrived.isBlank()) setBoostEnabled(
                                            boost = dataArrived
                                        )
                                    }

                                    else -> {}
                                }
                            }

                            // Command 1004 is the last read of the handshake batch, so its reply
                            // sends the command list for the current step. The reply to 2000 sends
                            // that handshake batch, and every other reply is checked against the
                            // end of the step's list.
                            if (commandId != 1004) {
                                if (commandId != 2000) {
                                    when (connectionState.value) {
                                        SetupStep.Progress -> {
                                            val list =
                                                ByteWriter.progressCommands()
                                            // Only the last command of the step's list counts as
                                            // the end of the batch. Replies to earlier commands in
                                            // the list only update fields.
                                            if (commandId == list[list.lastIndex].commandId) {
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                                // savingStarted is only ever set to true here, once
                                                // per state object.
                                                if (savingEnabled && !configStateFlow.value.isRefresh) {
                                                    configState.value = configState.value.copy(isRefresh = true)
                                                }
                                                updateTabState()
                                            }
                                        }

                                        SetupStep.Cancel -> {
                                            val list =
                                                ByteWriter.cancelCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                showFirstDialog.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }

                                        SetupStep.Complete -> {
                                            val list =
                                                ByteWriter.completeCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                showSecondDialog.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }

                                        SetupStep.Start -> {
                                            val list =
                                                ByteWriter.startCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                showThirdDialog.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reply to the "SN:" request sent on Started. This sets the
                                    // device clock and then reads four identity values, with 1004
                                    // kept last so its reply starts the step list. The fixed
                                    // locale keeps the 14-digit timestamp independent of the
                                    // device locale.
                                    communicationHelper.sendCommands(
                                        listOf(
                                            BleCommand(
                                                commandId = 2001,
                                                command = "VG008:" +
                                                    SimpleDateFormat(
                                                        "yyyyMMddHHmmss",
                                                        Locale.ENGLISH
                                                    ).format(Calendar.getInstance().time)
                                            ),
                                            BleCommand(
                                                commandId = 1001,
                                                command = "read:VG012"
                                            ),
                                            BleCommand(
                                                commandId = 1002,
                                                command = "read:VG010"
                                            ),
                                            BleCommand(
                                                commandId = 1003,
                                                command = "read:VG136"
                                            ),
                                            BleCommand(
                                                commandId = 1004,
                                                command = "read:VG132"
                                            )
                                        ),
                                        false, false, false
                                    )
                                }
                            } else {
                                val list = when (connectionState.value) {
                                    SetupStep.Progress -> ByteWriter.progressCommands()
                                    SetupStep.Cancel -> ByteWriter.cancelCommands()
                                    SetupStep.Complete -> ByteWriter.completeCommands()
                                    SetupStep.Start -> ByteWriter.startCommands()
                                }
                                communicationHelper.sendCommands(list, true, true, false)
                            }

                        }
                    }

                    is DataState.Failure -> {
                        communicationHelper.destroy()
                        val failure = getErrorMessage(state.errorType, resourcesRef)
                        setUiState(
                            BluetoothScanState.ConnectionFailed(
                                errorMessage = failure
                            )
                        )
                    }

                    is DataState.NousDataArrived -> {
                        val data = state.response
                        val nousData = data.vg029

                        if (nousData != null) {
                            nousData.vg010?.let {
                                if (!it.isBlank()) {
                                    setSerialName(
                                        serialNo = nousData.vg010
                                    )
                                }
                            }
                            nousData.vg136?.let {
                                if (!it.isBlank()) {
                                    setDeviceId(
                                        deviceId = nousData.vg136
                                    )
                                }
                            }
                            nousData.vg132?.let {
                                if (!it.isBlank()) {
                                    setMacAddress(
                                        macAddress = nousData.vg132
                                    )
                                }
                            }
                            nousData.vg094?.let {
                                if (!it.isBlank()) {
                                    setFanMode(
                                        modeData = nousData.vg094
                                    )
                                }
                            }
                            nousData.vg012?.let {
                                if (!it.isBlank()) {
                                    setLabel(
                                        label = nousData.vg012
                                    )
                                }
                            }
                            nousData.vg286?.let {
                                if (!it.isBlank()) {
                                    setWindSpeed(
                                        data = nousData.vg286
                                    )
                                }
                            }
                            nousData.vg291?.let {
                                if (!it.isBlank()) {
                                    setPresetTemperature(
                                        temp = nousData.vg291
                                    )
                                }
                            }
                            nousData.vg293?.let {
                                if (!it.isBlank()) {
                                    setFanLevel(
                                        level = nousData.vg293
                                    )
                                }
                            }
                            nousData.vg034?.let {
                                if (!it.isBlank()) {
                                    setSoundEnabled(
                                        data = nousData.vg034
                                    )
                                }
                            }
                            nousData.vg295?.let {
                                if (!it.isBlank()) {
                                    setScheduleTime(
                                        scheduleTime = nousData.vg295
                                    )
                                }
                            }
                            nousData.vg290?.let {
                                if (!it.isBlank()) {
                                    setTimeOfDay2(
                                        dayAndTime = nousData.vg290
                                    )
                                }
                            }
                            nousData.vg292?.let {
                                if (!it.isBlank()) {
                                    setFanStatusFlags(
                                        flags = nousData.vg292
                                    )
                                }
                            }
                            // The product code is written directly, without a setter, and only
                            // when it changed.
                            nousData.vg011?.let {
                                if (!it.isBlank()) {
                                    val productCode = nousData.vg011
                                    if (productCode.isNotEmpty()) {
                                        if (productCode != configStateFlow.value.productCode) {
                                            configState.value = configState.value.copy(
                                                productCode = productCode
                                            )
                                        }
                                    }
                                }
                            }
                            nousData.vg258?.let {
                                if (!it.isBlank()) {
                                    updateHumidityTarget(
                                        data = nousData.vg258
                                    )
                                }
                            }
                            nousData.vg197?.let {
                                if (!it.isBlank()) {
                                    setDateCode(
                                        dateCode = nousData.vg197
                                    )
                                }
                            }
                            nousData.vg045?.let {
                                if (!it.isBlank()) {
                                    updateTemperature(
                                        data = nousData.vg045
                                    )
                                }
                            }
                            nousData.vg160?.let {
                                if (!it.isBlank()) {
                                    setFilterLevel(
                                        level = nousData.vg160
                                    )
                                }
                            }
                            nousData.vg030?.let {
                                setWeeklySchedule(
                                    data = nousData.vg030
                                )
                            }
                            nousData.vg004?.let {
                                updateDateTime(
                                    dateTime = nousData.vg004
                                )
                            }
                            nousData.vg273?.let {
                                setSensorSummary(
                                    sensorSummary = nousData.vg273
                                )
                            }
                            nousData.vg309?.let {
                                if (!it.isBlank()) {
                                    setColorRgb(
                                        rgb = nousData.vg309
                                    )
                                }
                            }
                            nousData.vg310?.let {
                                if (!it.isBlank()) {
                                    updateBitStatus2(
                                        data = nousData.vg310
                                    )
                                }
                            }
                            nousData.vg308?.let {
                                if (!it.isBlank()) {
                                    updateSleepTimer(
                                        sleepTimer = nousData.vg308
                                    )
                                }
                            }
                            nousData.vg311?.let {
                                updateDaysList(
                                    days = nousData.vg311
                                )
                            }
                            nousData.vg312?.let {
                                setSleepMode(
                                    mode = nousData.vg312
                                )
                            }
                            nousData.vg313?.let {
                                setOscillationEnabled(
                                    oscillation = nousData.vg313
                                )
                            }
                            nousData.vg314?.let {
                                setBoostEnabled(
                                    boost = nousData.vg314
                                )
                            }
                        }

                        // Nous data arrives as one full snapshot, so all three dialogs and the
                        // started state are set at once, whatever the current step.
                        if (uiState.value != BluetoothScanState.ScanStarted) {
                            setUiState(BluetoothScanState.ScanStarted)
                        }
                        if (savingEnabled && !configStateFlow.value.isRefresh) {
                            configState.value = configState.value.copy(isRefresh = true)
                        }
                        showFirstDialog.value = true
                        showSecondDialog.value = true
                        showThirdDialog.value = true
                        updateTabState()

                        // The OTA check runs after the fields above are applied and uses the vg012
                        // value.
                        data.vg029?.vg012?.let {
                            checkOtaUpdate(
                                it
                            )
                        }
                    }

                    is DataState.SocketDataArrived<*, *> -> {}
                    DataState.Idle -> {}
                    is DataState.VeranoDataArrived -> {}
                }

            }
        }
    }

    final override fun onStateChanged(newState: OtaUpdateState) {
        deviceState.value = newState
    }

    final override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.IO) {
            infoCommunicationHelper.infoState().collect { state ->
                if (state is NousInfoState.NousInfoDataArrived) {
                    val data = state.data
                    Logger2.debug(TAG, "Info response : $data")
                    // Only lines starting with "VG990:" are passed to handleOtaStatus; all other
                    // info responses are just logged.
                    if (data.length >= 6) {
                        if (data.startsWith("VG990:")) {
                            handleOtaStatus(
                                data
                            )
                        }
                    }
                }
            }
        }
    }

    final override fun onSetupComplete() {
        viewModelScope.launch {
            // A step change is only sent while the channel is Started or delivering data. Before
            // that, the reply to 1004 sends the step's list instead.
            connectionState.collect { value ->
                if ((communicationHelper.dataState().value == DataState.Started) ||
                    (communicationHelper.dataState().value is DataState.DataArrived<*, *>)) {
                    when (value) {
                        SetupStep.Progress -> {
                            val list2 = ByteWriter.progressCommands()
                            communicationHelper.sendCommands(list2, true, true, false)
                        }
                        SetupStep.Cancel -> {
                            val list3 = ByteWriter.cancelCommands()
                            communicationHelper.sendCommands(list3, true, true, false)
                        }
                        SetupStep.Complete -> {
                            val list4 = ByteWriter.completeCommands()
                            communicationHelper.sendCommands(list4, true, true, false)
                        }
                        SetupStep.Start -> {
                            val list5 = ByteWriter.startCommands()
                            communicationHelper.sendCommands(list5, true, true, false)
                        }
                    }
                }
            }
        }
    }

    fun setSessionState(state: SimpleState) {
        sessionState.value = state
    }

    fun setRuleState(state: LoadState) {
        ruleState.value = state
    }

    /**
     * Sound is enabled when the single digit is '0', e.g. "0" gives true and "1" gives false.
     * Input with more than one digit is ignored.
     */
    fun setSoundEnabled(data: String) {
        val sound = data.removeUChars()
        if (sound.length > 0) {
            var validated = true
            for (i in 0 until sound.length) {
                val ch = sound[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (sound.length == 1) {
                    configState.value = configState.value.copy(
                        buzzerStatus = sound[0] == '0'
                    )
                }
            }
        }
    }

    /**
     * Updates fanLevel from data, and the read for fan level (1011) is registered.
     */
    open fun setErrorCode(errorCode: Int, errorLength: Int, data: String) {
        configState.value = configState.value.copy(
            fanReverseMode = data
        )
        sendCommand(
            command = BleCommand(
                commandId = 2004,
                command = "VG293:${data.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1011
        )
    }

    /**
     * Accepts a comma list of 10-character items, e.g. "0123456789,0000000000". An empty string
     * clears the value, and anything else is ignored.
     */
    fun setSleepMode(mode: String) {
        if (mode.length > 0 && mode.isTenDigitList() && mode != configStateFlow.value.ledScheduledDay) {
            configState.value = configState.value.copy(
                ledScheduledDay = mode
            )
        } else if (mode.isEmpty()) {
            configState.value = configState.value.copy(
                ledScheduledDay = mode
            )
        }
    }

    /**
     * Accepts exactly three digits, the same width sendWindSpeed builds.
     */
    fun setPresetTemperature(temp: String) {
        if (temp.length > 0) {
            var validated = true
            for (i in 0 until temp.length) {
                val ch = temp[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (temp != configStateFlow.value.fanModes) {
                    if (temp.length == 3) {
                        configState.value = configState.value.copy(
                            fanModes = temp
                        )
                    }
                }
            }
        }
    }

    /**
     * Accepts exactly two digits.
     */
    fun setFanLevel(level: String) {
        if (level.length > 0) {
            if (level != configStateFlow.value.fanReverseMode) {
                var validated = true
                for (i in 0 until level.length) {
                    val ch = level[i]
                    if (!Character.isDigit(ch)) {
                        validated = false
                        break
                    }
                }
                if (validated) {
                    if (level.length == 2) {
                        configState.value = configState.value.copy(
                            fanReverseMode = level
                        )
                    }
                }
            }
        }
    }

    /**
     * Layout is one flag digit plus HHMM, e.g. "11830" gives 1830, so 18h 30m, shown as "06:30 PM"
     * with the flag on. "00005" shows "12:05 AM". Non-numeric or empty input throws, since nothing
     * is validated here.
     */
    fun setTimeOfDay(data: String) {
        val time = data.substring(1).toInt()
        val hours = time / 100
        val minutes = time % 100
        val amPm = if (hours < 12) "AM" else "PM"
        configState.value = configState.value.copy(
            fanSleepReminder = data,
            sleepSelectedTime = "%02d:%02d %s".format((hours % 12).takeIf { it != 0 } ?: 12, minutes, amPm),
            sleepModeOnOffStatus = data[0] == '1'
        )
        sendCommand(
            command = BleCommand(
                commandId = 2008,
                command = "VG290:${data.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1013
        )
    }

    /**
     * Only a single character is accepted, compared against ledCount.
     */
    fun setFilterLevel(level: String) {
        val data = level.removeUChars()
        if (data.length > 0) {
            if (data != configStateFlow.value.ledCount) {
                if (data.length == 1) {
                    if (data == "0") {
                        // With the LED level off, derive the level from the current wind speed
                        if ((configStateFlow.value.fanSpeed?.toInt() ?: 0) > 0) {
                            configState.value = configState.value.copy(
                                ledCount = configStateFlow.value.fanSpeed?.let { speedLevel(it.toInt()).toString() }
                            )
                            return
                        }
                    }
                    configState.value = configState.value.copy(
                        ledCount = data
                    )
                }
            }
        }
    }

    fun setWeeklySchedule(data: String) {
        if (data.length > 0 && data.isTenDigitList() && data != configStateFlow.value.scheduledDay) {
            configState.value = configState.value.copy(
                scheduledDay = data
            )
        } else if (data.isEmpty()) {
            configState.value = configState.value.copy(
                scheduledDay = data
            )
        }
    }

    /**
     * An index outside 1 to 8 gives an empty duration string. The enable flag is still taken from
     * the first character of data.
     */
    open fun setTimerValue(data: String) {
        val value = timerValue(data)
        configState.value = configState.value.copy(
            fanTimerData = data,
            fanSelectedTime = formatDuration(value),
            fanTimerOnOffStatus = data[0] == '1'
        )
        sendCommand(
            command = BleCommand(
                commandId = 2007,
                command = "VG295:${data.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1014
        )
    }

    /**
     * Accepts exactly two digits, so speedLevel always gets a value from 0 to 99 through this
     * path.
     */
    fun setWindSpeed(data: String) {
        if (data.length > 0) {
            if (data != configStateFlow.value.fanSpeed) {
                var validated = true
                for (i in 0 until data.length) {
                    val ch = data[i]
                    if (!Character.isDigit(ch)) {
                        validated = false
                        break
                    }
                }
                if (validated) {
                    if (data.length == 2) {
                        configState.value = configState.value.copy(
                            fanSpeed = data
                        )
                    }
                }
            }
        }
    }

    /**
     * Preset temperature follows the speed: "45" gives "145", and "99" gives "499". Both the speed
     * read (1009) and the LED level read (1015) are registered because both fields change here.
     */
    fun sendWindSpeed(ledCount: String, cmd: String) {
        configState.value = configState.value.copy(
            fanSpeed = cmd,
            fanModes = if (cmd == "99") "499" else "1" + cmd,
            ledCount = ledCount
        )
        sendCommand(
            command = BleCommand(
                commandId = 2006,
                command = "VG286:${cmd.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1009
        )
        addSavingDisabledCommand(
            commandId = 1015
        )
    }

    /**
     * Accepts exactly eight digits in the layout produced by timerValue.
     */
    fun setScheduleTime(scheduleTime: String) {
        val data = scheduleTime.removeUChars()
        if (data.length > 0) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (data.length == 8) {
                    configState.value = configState.value.copy(
                        fanTimerData = data,
                        fanSelectedTime = formatDuration(data),
                        fanTimerOnOffStatus = data[0] == '1'
                    )
                }
            }
        }
    }

    /** Reply to read:VG010: the Wi-Fi module firmware version shown on the product info screen. */
    fun setSerialName(serialNo: String) {
        if (serialNo.length > 0) {
            if (serialNo != configStateFlow.value.wifiFirmwareVersion) {
                configState.value = configState.value.copy(
                    wifiFirmwareVersion = serialNo
                )
            }
        }
    }

    /**
     * Sets a new preset temperature, switches the fan on and resets the fan level to "00". Only
     * the preset temperature read (1010) is registered.
     */
    open fun sendFanCommand(fanMode: Int, errorCode: Int, data: String) {
        configState.value = configState.value.copy(
            isPowerOn = true,
            fanModes = data,
            fanReverseMode = "00"
        )
        sendCommand(
            command = BleCommand(
                commandId = 2005,
                command = "VG291:${data.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1010
        )
    }

    /**
     * The first digit is power and the second is boost. For product names containing "GLADO" the
     * second digit goes to gladoBoostEnabled instead, and the other boost flag keeps its old
     * value. deviceInfo must be set or this throws.
     */
    fun setFanMode(modeData: String) {
        if (modeData.length > 0) {
            var validated = true
            for (i in 0 until modeData.length) {
                val ch = modeData[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (modeData != configStateFlow.value.onOffStatus) {
                    if (modeData.length == 2) {
                        configState.value = configState.value.copy(
                            isPowerOn = modeData.getOrElse(
                                index = 0
                            ) { ' ' }.toString().toInt() == 1,
                            isLedOn = if (deviceInfo!!.productName?.contains("GLADO") == true) configStateFlow.value.isLedOn else modeData.getOrElse(
                                index = 1
                            ) { ' ' }.toString().toInt() == 1,
                            onOffStatus = modeData,
                            fanDisplayUiEnabled = if (deviceInfo!!.productName?.contains("GLADO") == true) modeData.getOrElse(
                                index = 1
                            ) { ' ' }.toString().toInt() == 1 else configStateFlow.value.fanDisplayUiEnabled
                        )

                    }
                }
            }
        }
    }

    /**
     * Only a 29-character summary is used. A first character of '1' sets dateRangeEnabled, and the
     * two derived strings go to startDate and endDate.
     */
    fun setSensorSummary(sensorSummary: String) {
        if (sensorSummary.length > 0) {
            if (sensorSummary != configStateFlow.value.holidayMode) {
                if (sensorSummary.length == 29) {
                    val isBldc = sensorSummary[0] == '1'
                    val formattedTemp = sensorSummary.getAscii()
                    val formattedRH = sensorSummary.getSensorData()
                    configState.value = configState.value.copy(
                        isHolidayModeOn = blRelHumidity(
                            formattedTemp, formattedRH, isBldc
                        ),
                        isHolidayModeAdded = isBldc,
                        holidayModeStartDate = formattedTemp,
                        holidayModeEndDate = formattedRH,
                        holidayMode = sensorSummary
                    )
                }
            }
        }
    }

    /**
     * Empty flags pass the digit loop, toInt throws and is caught as 0, so every alarm flag ends
     * up false. Non-digit flags leave the alarm flags unchanged but are still stored as
     * statusFlags.
     */
    fun setFanStatusFlags(flags: String) {
        if (flags != configStateFlow.value.alarmData) {
            val value = configState.value
            // This is the alarm object held by the current state, so its fields are changed in
            // place. The copy below is still a new value because statusFlags always differs here.
            val sensorStatusFlags = configState.value.errorAlarm
            val data = flags.removeUChars()
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                var status: Int
                try {
                    status = data.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    status = 0
                }
                // Index of the first set bit in the 16-bit status word selects the warning
                var binaryString: Int
                try {
                    binaryString =
                        Integer.toBinaryString(0x10000 or status).substring(1).indexOf('1')
                } catch (e: Exception) {
                    e.printStackTrace()
                    binaryString = 0
                }
                sensorStatusFlags.basicFault = binaryString == 15
                sensorStatusFlags.permanentFault = binaryString == 14
                sensorStatusFlags.autoCleanActiveStatus = binaryString == 0
            }
            configState.value = value.copy(
                alarmData = flags,
                errorAlarm = sensorStatusFlags
            )
        }
    }

    fun setLabel(label: String) {
        if (label.length > 0) {
            if (label != configStateFlow.value.firmwareVersion) {
                configState.value = configState.value.copy(
                    firmwareVersion = label
                )
            }
        }
    }

    /**
     * Each comma-separated entry must be exactly 16 characters, and an empty string clears the
     * value.
     */
    fun updateDateTime(dateTime: String) {
        if (dateTime.length > 0) {
            var validated = true
            for (i in dateTime.split(",")) {
                if (i.length != 16) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (dateTime != configStateFlow.value.scheduleSetting) {
                    configState.value = configState.value.copy(
                        scheduleSetting = dateTime
                    )
                }
            }
        } else if (dateTime.isEmpty()) {
            configState.value = configState.value.copy(
                scheduleSetting = dateTime
            )
        }
        // The character at index 12 of the whole string (inside the first entry) is the enable
        // flag. This runs even when validation failed, and a non-digit there throws.
        if (dateTime.length > 12) {
            val value = dateTime.getOrElse(index = 12) { ' ' }.toString().toInt() == 1
            configState.value = configState.value.copy(
                scheduleStatus = value
            )
        }
    }

    /**
     * Today's date is taken as "dd/MM/yyyy", and getCurrentDate must not return null.
     */
    open fun setDateRange(command: String, startDate: String, endDate: String) {
        val value = configState.value
        val today = ByteUtils.currentDate("dd/MM/yyyy")!!
        configState.value = value.copy(
            isHolidayModeOn = ByteUtils.compareDate(today, startDate, 2) || ByteUtils.compareDate(today, startDate, 1),
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )
        sendCommand(
            command = BleCommand(
                commandId = 2010,
                command = command
            )
        )
    }

    /**
     * Uses the same command id as setDateRange, with "VG273:0" as the value.
     */
    fun clearSchedule() {
        configState.value = configState.value.copy(
            isHolidayModeOn = false,
            isHolidayModeAdded = false
        )
        sendCommand(
            command = BleCommand(
                commandId = 2010,
                command = "VG273:0"
            )
        )
    }

    /**
     * Needs at least two characters: index 0 is power and index 1 is boost, routed the same way as
     * setFanMode. deviceInfo must be set.
     */
    open fun updatePowerState(powerState: String) {
        configState.value = configState.value.copy(
            isPowerOn = powerState[0] == '1',
            onOffStatus = powerState
        )
        if (deviceInfo!!.productName?.contains("GLADO") == true) {
            configState.value = configState.value.copy(
                fanDisplayUiEnabled = powerState[1] == '1'
            )
        } else {
            configState.value = configState.value.copy(
                isLedOn = powerState[1] == '1'
            )
        }
        sendCommand(
            command = BleCommand(
                commandId = 2003,
                command = "VG094:${powerState.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1008
        )
    }

    /**
     * Nine digits as three 3-digit channels, e.g. "255128000" gives R 255, G 128, B 0, which is
     * the orange preset. A fresh LedColorData keeps exactly one selected flag set. Channel values
     * are not capped at 255.
     */
    fun setColorRgb(rgb: String) {
        if (rgb != configStateFlow.value.ledColor) {
            var validated = true
            for (i in 0 until rgb.length) {
                val ch = rgb[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (rgb.length == 9) {
                    val ledColor = BldcDashboardData.LedColorData()
                    when (rgb) {
                        "000000255" -> {
                            ledColor.isBlueSelected = true
                        }
                        "000255000" -> {
                            ledColor.isGreenSelected = true
                        }
                        "255000000" -> {
                            ledColor.isRedSelected = true
                        }
                        "255128000" -> {
                            ledColor.isOrangeSelected = true
                        }
                        else -> {
                            ledColor.isCustomSelected = true
                        }
                    }
                    val chunks = rgb.chunked(3)

                    ledColor.red = chunks[0].toInt() // R
                    ledColor.green = chunks[1].toInt() // G
                    ledColor.blue = chunks[2].toInt() // B
                    configState.value = configState.value.copy(
                        ledColor = rgb,
                        ledColorData = ledColor
                    )
                }
            }
        }
    }

    /**
     * Callers must not pass an empty string: it passes the digit loop and toInt then throws. Both
     * call sites check for blank first.
     */
    fun updateBitStatus2(data: String) {
        if (data.length <= 3) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                val status = data.toInt()
                if (status != configStateFlow.value.ledIntensity) {
                    configState.value = configState.value.copy(
                        ledIntensity = status
                    )
                }
            }
        }
    }

    /**
     * Accepts exactly eight digits.
     */
    fun setDateCode(dateCode: String) {
        if (dateCode.length > 0) {
            var validated = true
            for (i in 0 until dateCode.length) {
                val ch = dateCode[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (dateCode != configStateFlow.value.installationDate) {
                    if (dateCode.length == 8) {
                        configState.value = configState.value.copy(
                            installationDate = dateCode
                        )
                    }
                }
            }
        }
    }

    /**
     * Same layout as setTimeOfDay, but only exactly five digits are accepted. Minutes and hours
     * are not range-checked.
     */
    fun setTimeOfDay2(dayAndTime: String) {
        val data = dayAndTime.removeUChars()
        if (data.length > 0) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (data.length == 5) {
                    val time = data.substring(1).toInt()
                    val hours = time / 100
                    val minutes = time % 100
                    val amPm = if (hours < 12) "AM" else "PM"
                    configState.value = configState.value.copy(
                        fanSleepReminder = data,
                        sleepSelectedTime = "%02d:%02d %s".format((hours % 12).takeIf { it != 0 } ?: 12, minutes, amPm),
                        sleepModeOnOffStatus = data[0] == '1'
                    )
                }
            }
        }
    }

    /** Reply to read:VG136: the Wi-Fi network name (VG136 is the SSID on the other devices too). */
    fun setDeviceId(deviceId: String) {
        if (deviceId.length > 0) {
            if (deviceId != configStateFlow.value.ssidName) {
                configState.value = configState.value.copy(
                    ssidName = deviceId
                )
            }
        }
    }

    /**
     * Accepts 12 characters with no separators. No change check is needed because a StateFlow
     * drops a value equal to the current one.
     */
    fun setMacAddress(macAddress: String) {
        if (macAddress.length == 12) {
            if (ValidationUtils.isValidMac(macAddress)) {
                configState.value = configState.value.copy(
                    wifiMacId = macAddress
                )
            }
        }
    }

    /**
     * Only a single digit is accepted, and only '1' means enabled, so "2" gives false.
     */
    fun setOscillationEnabled(oscillation: String) {
        val data = oscillation.removeUChars()
        if (data.length == 1) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                val oscillationEnabled = data.toInt() == 1
                if (oscillationEnabled != configStateFlow.value.displayFlip) {
                    configState.value = configState.value.copy(displayFlip = oscillationEnabled)
                }
            }
        }
    }

    /**
     * Writes boostEnabled whatever the product name, unlike setFanMode.
     */
    fun setBoostEnabled(boost: String) {
        val data = boost.removeUChars()
        if (data.length == 1) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                val boostEnabled = data.toInt() == 1
                if (boostEnabled != configStateFlow.value.isLedOn) {
                    configState.value = configState.value.copy(isLedOn = boostEnabled)
                }
            }
        }
    }

    fun updateHumidityTarget(data: String) {
        if (data.length > 0) {
            if (data != configStateFlow.value.wifiStrength) {
                configState.value = configState.value.copy(
                    wifiStrength = data
                )
            }
        }
    }

    /**
     * Digits and '.' are allowed, so "23.5" is accepted.
     */
    fun updateTemperature(data: String) {
        val temp = data.removeUChars()
        if (data.length > 0) {
            if (temp != configStateFlow.value.totalEnergy) {
                var validated = true
                for (i in 0 until temp.length) {
                    val ch = temp[i]
                    if (!(Character.isDigit(ch) || ch == '.')) {
                        validated = false
                        break
                    }
                }
                if (validated) {
                    configState.value = configState.value.copy(
                        totalEnergy = temp
                    )
                }
            }
        }
    }

    /**
     * PermissionRequested is set before the request starts, so the UI sees it right away. On
     * success the unit is saved to the local product, and the next product list load is marked as
     * mandatory.
     */
    open fun configureProduct(value: String) {
        setSessionState(
            state = SimpleState.PermissionRequested
        )
        viewModelScope.launch(Dispatchers.IO) {
            val request = ConfigureProductRequest(
                unit = value,
                userAssetsId = deviceInfo!!.userAssetsId
            )
            Logger2.debug(TAG, "Configure Product Request : ${gson.toJson(request)}")
            when(val response = apiUtil.safeApiCall {
                productRepository.configureProduct(request)
            }) {
                is ApiResult.HttpError -> {
                    setSessionState(
                        state = SimpleState.PermissionDenied
                    )
                    Logger2.debug(TAG, "Tariff Update Failed - Error")
                }
                is ApiResult.ExceptionResult -> {
                    setSessionState(
                        state = SimpleState.PermissionDenied
                    )
                    Logger2.debug(TAG, "Tariff Update Failed - Exception")
                }
                is ApiResult.SuccessResult -> {
                    val product = deviceInfo
                    if (product != null) {
                        product.unit = value
                        userPreferences.saveMyProduct(
                            product = product
                        )
                    }
                    setSessionState(
                        state = SimpleState.ScreenOpened
                    )
                    Logger2.debug(TAG, "Tariff Updated")
                    dataStoreRepository.setMandatoryMyProductsApiCall(
                        value = true
                    )

                }
            }
        }
    }

    final override val resources: Resources get() {
        return resourcesRef
    }

    final override val stateFlow: StateFlow<OtaUpdateState> get() {
        return deviceStateFlow
    }

    /**
     * Priority is basic fault, then permanent fault, then auto clean, so only one warning shows at
     * a time.
     */
    fun updateTabState() {
        val configData = configState.value.errorAlarm
        if (configData.basicFault) {
            tabState.value = WarningState.BasicFault()
        } else if (configData.permanentFault) {
            tabState.value = WarningState.PermanentFault()
        } else if (configData.autoCleanActiveStatus) {
            tabState.value = WarningState.AutoCleanActiveStatus()
        } else {
            tabState.value = WarningState.NoWarning
        }
    }

    open suspend fun loadUserPreferences() = dataStoreRepository.isShowBldcFanCoachMark()

    /**
     * Stores the index locally before sending, and registers the sleep timer read (1022).
     */
    fun sendStatusRequest(index: Int) {
        configState.value = configState.value.copy(
            moodMode = index
        )
        sendCommand(
            command = BleCommand(
                commandId = 2015,
                command = "VG308:$index"
            )
        )
        addSavingDisabledCommand(
            commandId = 1022
        )
    }

    /**
     * ScanStopped is set first so the UI starts from a stopped state on every connect.
     */
    open fun initBleCommunication(communicationArgs: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(BluetoothScanState.ScanStopped)
            startBleCommunication(
                communicationArgs = communicationArgs
            )
        }
    }

    /**
     * Fills the caller's args object with this view model's repository, API helper, Gson and OTA
     * source before the connection starts.
     */
    open fun initWiFiCommunication(communicationArgs: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(BluetoothScanState.ScanStopped)
            communicationArgs.apply {
                this.nousRepository = communication
                this.apiUtil = this@BldcFanDashboardViewModel.apiUtil
                this.gson = this@BldcFanDashboardViewModel.gson
                this.otaUpdateRepository = subscriptionRepository
            }
            startCloudCommunication(
                communicationArgs = communicationArgs
            )
        }
    }

    /**
     * Only a single digit is accepted, so the timer index ranges from 0 to 9.
     */
    fun updateSleepTimer(sleepTimer: String) {
        val data = sleepTimer.removeUChars()
        if (data.length == 1) {
            var validated = true
            for (i in 0 until data.length) {
                val ch = data[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                val intData = data.toInt()
                if (intData != configStateFlow.value.moodMode) {
                    configState.value = configState.value.copy(
                        moodMode = intData
                    )
                }
            }
        }
    }

    /**
     * Each comma-separated entry must be exactly 24 characters, and an empty string clears the
     * list. A valid list equal to the current one falls through and changes nothing.
     */
    fun updateDaysList(days: String) {
        if (days.length > 0) {
            var validated = true
            for (i in days.split(",")) {
                if (i.length != 24) {
                    validated = false
                    break
                }
            }
            if (validated && configStateFlow.value.ledScheduleSetting != days) {
                configState.value = configState.value.copy(
                    ledScheduleSetting = days
                )
                return
            }
        }
        if (days.isEmpty()) {
            configState.value = configState.value.copy(
                ledScheduleSetting = days
            )
        }
    }

    /**
     * Exact, case-sensitive match. A missing deviceInfo gives false.
     */
    fun isIndiaRegion(): Boolean {
        return deviceInfo?.countryName == "India"
    }

    companion object {
        @JvmField
        val TAG: String = BldcFanDashboardViewModel::class.java.canonicalName as String

        /**
         * Skips the first three characters and reads the rest as seconds. For example, "10207200"
         * gives 7200 s, shown as "2 Hour(s) 0 Minute(s)", and "10105400" gives "1 Hour(s) 30
         * Minute(s)". Input of three characters or fewer gives "".
         */
        @JvmStatic
        fun formatDuration(value: String): String {
            var duration = ""
            if (value.length > 3) {
                val data = value.substring(3)
                val hours = data.toInt() / 3600
                val minutes = (data.toInt() / 60) % 60
                duration = if (hours > 0) "${hours} Hour(s) ${minutes} Minute(s)"
                else "${minutes} Minute(s)"
            }
            return duration
        }

        /**
         * Digit N at index 2 (1 to 8) gives "10N" followed by N hours in seconds as five digits,
         * e.g. '2' gives "10207200". Other digits give "". Input shorter than three characters, or
         * a non-digit at index 2, throws.
         */
        @JvmStatic
        fun timerValue(cmd: String): String {
            val duration: String
            val index = cmd[2].toString().toInt()
            duration = when (index) {
                1 -> "10103600"
                2 -> "10207200"
                3 -> "10310800"
                4 -> "10414400"
                5 -> "10518000"
                6 -> "10621600"
                7 -> "10725200"
                8 -> "10828800"
                else -> ""
            }
            return duration
        }

        /**
         * Bands: 0 to 9 gives 1, 10 to 24 gives 2, 25 to 39 gives 3, 40 to 59 gives 4, 60 to 78
         * gives 5, and 79 or more gives 6. For example, wind speed "30" gives LED level 3.
         */
        @JvmStatic
        fun speedLevel(v: Int) = when {
            v <= 9 -> 1
            v <= 24 -> 2
            v <= 39 -> 3
            v <= 59 -> 4
            v <= 78 -> 5
            else -> 6
        }

        @JvmStatic
        fun String.isTenDigitList(): Boolean {
            return split(",").all { it.length == 10 }
        }

        /** The holiday start of a VG273 summary "1" + yyyyMMddHHmmss + yyyyMMddHHmmss, as dd/MM/yyyy. */
        fun String.getAscii(): String = substring(7, 9) + "/" + substring(5, 7) + "/" + substring(1, 5)

        /** The holiday end of a VG273 summary, as dd/MM/yyyy. */
        fun String.getSensorData(): String = substring(21, 23) + "/" + substring(19, 21) + "/" + substring(15, 19)

        /** Holiday mode is on when it is set and today lies from [startDate] to [endDate]. */
        fun blRelHumidity(startDate: String, endDate: String, isSet: Boolean): Boolean {
            val today = ByteUtils.currentDate("dd/MM/yyyy") ?: return false
            return isSet && !ByteUtils.compareDate(today, startDate, 3) && !ByteUtils.compareDate(today, endDate, 2)
        }
    }
}
