/*
 * Keeps a fan's dashboard state in one BldcDashboardData flow and keeps it in step with the device
 * over Bluetooth or the cloud. onConnected collects the communication helper's data states: a
 * started link sends a serial-number command, the reply to it sends a clock write and four info
 * reads, and the reply to the last of those starts the poll list of the current tab. After that,
 * each reply is routed by command id to a set* parser. Cloud snapshots arrive as NousDataArrived
 * and pass through the same parsers field by field. The set* parsers validate device strings and
 * copy only well-formed, changed values into configState. The send* and update* methods write the
 * user's choice into configState at once, send a write command and, in most cases, register the
 * matching read with addSavingDisabledCommand, while connectionState picks which tab's poll list
 * is sent and the tab-loaded flags and tabState tell the UI which tabs have data and which warning
 * to show.
 */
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

/**
 * Each MutableStateFlow comes from the caller rather than being created here, so every write this
 * class makes is seen by any other holder of the same flow object.
 */
open class BldcFanDashboardViewModel(
    val connectionState: MutableStateFlow<SetupStep>,
    val commandState: MutableStateFlow<DeviceState>,
    val uiState: MutableStateFlow<BluetoothScanState>,
    val configState: MutableStateFlow<BldcDashboardData>,
    val apiUtil: ApiUtil,
    val ruleState: MutableStateFlow<LoadState>,
    val nousRepository: NousRepository,
    val gson: Gson,
    val tabState: MutableStateFlow<WarningState>,
    val resourcesRef: Resources,
    val productRepository: ProductDataSource,
    val dataStoreRepository: DataStoreRepository,
    val otaUpdateState: MutableStateFlow<OtaUpdateState>,
    val otaUpdateRepository: OtaUpdateDataSource,
    val sessionState: MutableStateFlow<SimpleState>,
    val myProductsDbRepository: MyProductsDbRepository
) : BaseDashboardViewModel() {


    /**
     * Read-only views of configState and uiState, so collectors see every value written through
     * the mutable references.
     */
    val configStateFlow: StateFlow<BldcDashboardData> = configState
    val uiStateFlow: StateFlow<BluetoothScanState> = uiState

    /**
     * smartTabLoaded is set to true when the reply to the last command of the smart-tab poll list
     * arrives, or when a cloud snapshot arrives; nothing in this class sets it back to false, and
     * the same holds for the schedules and analytics flags below.
     */
    val smartTabLoaded = MutableStateFlow(false)
    /**
     * Exposes the same flow object under a second name, still typed as MutableStateFlow, so
     * holders of either name can change it.
     */
    val smartTabLoadedFlow: MutableStateFlow<Boolean> = smartTabLoaded

    val schedulesTabLoaded = MutableStateFlow(false)
    val schedulesTabLoadedFlow: MutableStateFlow<Boolean> = schedulesTabLoaded

    val analyticsTabLoaded = MutableStateFlow(false)
    val analyticsTabLoadedFlow: MutableStateFlow<Boolean> = analyticsTabLoaded

    /**
     * tabStateFlow, ruleStateFlow, sessionStateFlow and otaUpdateStateFlow are aliases of the
     * constructor flows and keep their mutable type.
     */
    val tabStateFlow = tabState

    /** The tariff picked on the analytics tab; its title is the price per unit. */
    var selectedTariff: app.model.BottomSheetSelectionItem? = null
    val ruleStateFlow = ruleState
    val sessionStateFlow = sessionState
    val otaUpdateStateFlow = otaUpdateState

    /**
     * Called from IO coroutines as well as from UI calls; MutableStateFlow accepts value writes
     * from any thread.
     */
    fun setUiState(newState: BluetoothScanState) {
        uiState.value = newState
    }

    /**
     * Starts one IO coroutine that collects dataState() for as long as viewModelScope lives, and
     * every device reply passes through it, so calling this twice would start a second collector
     * and handle each state twice.
     */
    final override fun onConnected() {
        viewModelScope.launch(Dispatchers.IO) {
            communicationHelper.dataState().collect { state ->
                when (state) {
                    is DataState.Stopped -> {
                        // A stopped link only changes uiState; configState and the tab-loaded
                        // flags keep their values.
                        setUiState(BluetoothScanState.ScanStopped)
                    }

                    is DataState.Started -> {
                        // First step of the handshake: the serial number goes out under id 2000,
                        // and the reply to it, handled in the step logic below, sends the clock
                        // write and the info reads.
                        communicationHelper.sendCommand(
                            BleCommand(
                                commandId = 2000,
                                command = "SN:" + deviceSerialNumber
                            ), false, false, false
                        )
                    }

                    is DataState.DataArrived<*, *> -> {
                        // Only String payloads that answer a BleCommand are handled; any other
                        // DataArrived content is dropped without a state change.
                        val dataArrived = state.data
                        val lastCommand = state.lastCommand

                        if (dataArrived is String && lastCommand is BleCommand<*>) {
                            val commandId = lastCommand.commandId
                            // Replies whose id wasRecentlySent reports are not parsed into
                            // configState, but they still drive the step logic that follows this
                            // block.
                            if (!wasRecentlySent(commandId)) {
                                // Ids 1005, 1006, 1007, 1023 and 1024 reach their parsers even
                                // when blank, and for 1005, 1006, 1023 and 1024 an empty reply
                                // clears the stored list, while setHolidayMode ignores it; ids
                                // outside 1001–1026, such as the 2000-series writes, only reach
                                // the step logic.
                                when (commandId) {

                                    // For this id and the other guarded ones, a blank reply is
                                    // skipped, so an empty answer never erases the stored value.
                                    1001 -> {
                                        if (!dataArrived.isBlank()) setFirmwareVersion(
                                            firmwareVersion = dataArrived
                                        )
                                    }

                                    1002 -> {
                                        if (!dataArrived.isBlank()) setWifiFirmwareVersion(
                                            wifiFirmwareVersion = dataArrived
                                        )
                                    }

                                    1003 -> {
                                        if (!dataArrived.isBlank()) setSsidName(
                                            ssidName = dataArrived
                                        )
                                    }

                                    1004 -> {
                                        if (!dataArrived.isBlank()) setMacAddress(
                                            macAddress = dataArrived
                                        )
                                    }

                                    1005 -> {
                                        // Not guarded by isBlank: setFanSchedules treats an empty
                                        // string as no schedules and clears scheduleSetting.
                                        setFanSchedules(
                                            schedules = dataArrived
                                        )
                                    }

                                    1006 -> {
                                        setWeeklySchedule(
                                            data = dataArrived
                                        )
                                    }

                                    1007 -> {
                                        setHolidayMode(
                                            holidayMode = dataArrived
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
                                        if (!dataArrived.isBlank()) setFanModes(
                                            fanModes = dataArrived
                                        )
                                    }

                                    1011 -> {
                                        if (!dataArrived.isBlank()) setReverseMode(
                                            reverseMode = dataArrived
                                        )
                                    }

                                    1012 -> {
                                        if (!dataArrived.isBlank()) setSoundEnabled(
                                            data = dataArrived
                                        )
                                    }

                                    1013 -> {
                                        if (!dataArrived.isBlank()) setSleepReminder(
                                            sleepReminder = dataArrived
                                        )
                                    }

                                    1014 -> {
                                        if (!dataArrived.isBlank()) setFanTimer(
                                            fanTimer = dataArrived
                                        )
                                    }

                                    1015 -> {
                                        if (!dataArrived.isBlank()) setLedCount(
                                            ledCount = dataArrived
                                        )
                                    }

                                    1016 -> {
                                        if (!dataArrived.isBlank()) setFanStatusFlags(
                                            flags = dataArrived
                                        )
                                    }

                                    1017 -> {
                                        if (!dataArrived.isBlank()) setWifiStrength(
                                            data = dataArrived
                                        )
                                    }

                                    1018 -> {
                                        if (!dataArrived.isBlank()) setTotalEnergy(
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
                                        if (!dataArrived.isBlank()) setLedIntensity(
                                            data = dataArrived
                                        )
                                    }

                                    1022 -> {
                                        if (!dataArrived.isBlank()) setMoodMode(
                                            moodMode = dataArrived
                                        )
                                    }

                                    1023 -> {
                                        setLedSchedules(
                                            schedules = dataArrived
                                        )
                                    }

                                    1024 -> {
                                        setLedScheduledDays(
                                            scheduledDays = dataArrived
                                        )
                                    }

                                    1025 -> {
                                        if (!dataArrived.isBlank()) setDisplayFlip(
                                            displayFlip = dataArrived
                                        )
                                    }

                                    1026 -> {
                                        if (!dataArrived.isBlank()) setLedOn(
                                            ledOn = dataArrived
                                        )
                                    }

                                    else -> {}
                                }
                            }

                            // Step logic: the reply to 1004, the last info read, starts tab
                            // polling; the reply to 2000 starts the info reads; any other reply
                            // may mark the current tab as loaded.
                            if (commandId != 1004) {
                                if (commandId != 2000) {
                                    when (connectionState.value) {
                                        SetupStep.Progress -> {
                                            // A tab counts as loaded only when the reply matching
                                            // the commandId of its list's last entry arrives, and
                                            // replies to earlier entries change nothing here;
                                            // list[list.lastIndex] also requires every poll list
                                            // to be non-empty.
                                            val list =
                                                BldcTabPollCommands.statusTabCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                                // isRefresh is only ever set to true here, once
                                                // per state object.
                                                if (savingEnabled && !configStateFlow.value.isRefresh) {
                                                    configState.value = configState.value.copy(isRefresh = true)
                                                }
                                                // Re-evaluates the warning from errorAlarm, which a
                                                // 1016 reply parsed just above may have changed.
                                                updateTabState()
                                            }
                                        }

                                        // Cancel selects the smart tab; unlike Progress, it sets
                                        // its tab-loaded flag and does not touch isRefresh.
                                        SetupStep.Cancel -> {
                                            val list =
                                                BldcTabPollCommands.smartTabCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                smartTabLoaded.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }

                                        // Complete selects the schedules tab, with the same
                                        // last-reply rule.
                                        SetupStep.Complete -> {
                                            val list =
                                                BldcTabPollCommands.schedulesTabCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                schedulesTabLoaded.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }

                                        // Start selects the analytics tab, with the same
                                        // last-reply rule.
                                        SetupStep.Start -> {
                                            val list =
                                                BldcTabPollCommands.analyticsTabCommands()
                                            if (commandId == list[list.lastIndex].commandId) {
                                                analyticsTabLoaded.value = true
                                                updateTabState()
                                                if (uiState.value != BluetoothScanState.ScanStarted) {
                                                    setUiState(BluetoothScanState.ScanStarted)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reply to the serial-number command: sends in one batch a
                                    // clock write (2001) built from the phone's local time as 14
                                    // digits yyyyMMddHHmmss, with Locale.ENGLISH keeping the
                                    // digits ASCII whatever the phone's language, followed by the
                                    // four info reads 1001–1004.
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
                                // Used as an expression without an else, this when compiles only
                                // because these four cases cover every SetupStep; the chosen list
                                // is sent with the same flags that onSetupComplete uses.
                                val list = when (connectionState.value) {
                                    SetupStep.Progress -> BldcTabPollCommands.statusTabCommands()
                                    SetupStep.Cancel -> BldcTabPollCommands.smartTabCommands()
                                    SetupStep.Complete -> BldcTabPollCommands.schedulesTabCommands()
                                    SetupStep.Start -> BldcTabPollCommands.analyticsTabCommands()
                                }
                                communicationHelper.sendCommands(list, true, true, false)
                            }

                        }
                    }

                    is DataState.Failure -> {
                        // Tears down the communication helper, then shows ConnectionFailed with
                        // the text getErrorMessage builds for the error type.
                        communicationHelper.destroy()
                        val failure = getErrorMessage(state.errorType, resourcesRef)
                        setUiState(
                            BluetoothScanState.ConnectionFailed(
                                errorMessage = failure
                            )
                        )
                    }

                    is DataState.NousDataArrived -> {
                        // Cloud path: vg029 holds the device values, and each non-null field goes
                        // to the parser a Bluetooth read would use, so both paths apply the same
                        // validation rules.
                        val data = state.response
                        val nousData = data.vg029

                        if (nousData != null) {
                            nousData.vg010?.let {
                                if (!it.isBlank()) {
                                    setWifiFirmwareVersion(
                                        wifiFirmwareVersion = nousData.vg010
                                    )
                                }
                            }
                            nousData.vg136?.let {
                                if (!it.isBlank()) {
                                    setSsidName(
                                        ssidName = nousData.vg136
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
                                    setFirmwareVersion(
                                        firmwareVersion = nousData.vg012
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
                                    setFanModes(
                                        fanModes = nousData.vg291
                                    )
                                }
                            }
                            nousData.vg293?.let {
                                if (!it.isBlank()) {
                                    setReverseMode(
                                        reverseMode = nousData.vg293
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
                                    setFanTimer(
                                        fanTimer = nousData.vg295
                                    )
                                }
                            }
                            nousData.vg290?.let {
                                if (!it.isBlank()) {
                                    setSleepReminder(
                                        sleepReminder = nousData.vg290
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
                            // The product code has no parser of its own; it is written straight
                            // into configState when non-blank and different from the stored one.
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
                                    setWifiStrength(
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
                                    setTotalEnergy(
                                        data = nousData.vg045
                                    )
                                }
                            }
                            nousData.vg160?.let {
                                if (!it.isBlank()) {
                                    setLedCount(
                                        ledCount = nousData.vg160
                                    )
                                }
                            }
                            // vg030, vg004, vg273, vg311, vg312, vg313 and vg314 skip the blank
                            // check: an empty value clears the weekly days, fan schedules, LED
                            // schedules or LED days, while the holiday, display-flip and LED-on
                            // parsers ignore it.
                            nousData.vg030?.let {
                                setWeeklySchedule(
                                    data = nousData.vg030
                                )
                            }
                            nousData.vg004?.let {
                                setFanSchedules(
                                    schedules = nousData.vg004
                                )
                            }
                            nousData.vg273?.let {
                                setHolidayMode(
                                    holidayMode = nousData.vg273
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
                                    setLedIntensity(
                                        data = nousData.vg310
                                    )
                                }
                            }
                            nousData.vg308?.let {
                                if (!it.isBlank()) {
                                    setMoodMode(
                                        moodMode = nousData.vg308
                                    )
                                }
                            }
                            nousData.vg311?.let {
                                setLedSchedules(
                                    schedules = nousData.vg311
                                )
                            }
                            nousData.vg312?.let {
                                setLedScheduledDays(
                                    scheduledDays = nousData.vg312
                                )
                            }
                            nousData.vg313?.let {
                                setDisplayFlip(
                                    displayFlip = nousData.vg313
                                )
                            }
                            nousData.vg314?.let {
                                setLedOn(
                                    ledOn = nousData.vg314
                                )
                            }
                        }

                        // Nous data arrives as one full snapshot, so all three tab-loaded flags and the
                        // started state are set at once, whatever the current step.
                        if (uiState.value != BluetoothScanState.ScanStarted) {
                            setUiState(BluetoothScanState.ScanStarted)
                        }
                        if (savingEnabled && !configStateFlow.value.isRefresh) {
                            configState.value = configState.value.copy(isRefresh = true)
                        }
                        smartTabLoaded.value = true
                        schedulesTabLoaded.value = true
                        analyticsTabLoaded.value = true
                        // Runs after the flags are set, so the warning reflects any alarm parsed
                        // from vg292 above.
                        updateTabState()

                        // vg012, the value also parsed as firmwareVersion above, goes to
                        // checkOtaUpdate on every snapshot, blank or not.
                        data.vg029?.vg012?.let {
                            checkOtaUpdate(
                                it
                            )
                        }
                    }

                    is DataState.SocketDataArrived<*, *> -> {}
                    // Socket, Verano and Idle states are accepted and ignored, which keeps this
                    // when exhaustive.
                    DataState.Idle -> {}
                    is DataState.VeranoDataArrived -> {}
                }

            }
        }
    }

    /**
     * Stores OTA progress reported to this object in otaUpdateState, the same flow the stateFlow
     * override returns.
     */
    final override fun onStateChanged(newState: OtaUpdateState) {
        otaUpdateState.value = newState
    }

    /**
     * Collects infoState() in its own IO coroutine, apart from the data collector in onConnected;
     * only NousInfoDataArrived states are examined.
     */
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

    /**
     * Each time connectionState changes, and once for its current value when collection starts,
     * the matching tab's poll list is sent, but only while the link is Started or has delivered
     * data; in any other data state the change is dropped, and the only other path that sends a
     * poll list is the 1004 reply in onConnected.
     */
    final override fun onSetupComplete() {
        viewModelScope.launch {
            // No dispatcher is given, so this collector runs on viewModelScope's main dispatcher,
            // unlike the IO collectors above.
            connectionState.collect { value ->
                if ((communicationHelper.dataState().value == DataState.Started) ||
                    (communicationHelper.dataState().value is DataState.DataArrived<*, *>)) {
                    when (value) {
                        SetupStep.Progress -> {
                            val list2 = BldcTabPollCommands.statusTabCommands()
                            communicationHelper.sendCommands(list2, true, true, false)
                        }
                        SetupStep.Cancel -> {
                            val list3 = BldcTabPollCommands.smartTabCommands()
                            communicationHelper.sendCommands(list3, true, true, false)
                        }
                        SetupStep.Complete -> {
                            val list4 = BldcTabPollCommands.schedulesTabCommands()
                            communicationHelper.sendCommands(list4, true, true, false)
                        }
                        SetupStep.Start -> {
                            val list5 = BldcTabPollCommands.analyticsTabCommands()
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
     * Accepts only a single digit after removeUChars: '0' stores buzzerStatus true and any other
     * digit stores false, while longer or non-digit input is ignored.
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
     * Updates fanReverseMode from reverseMode, and the read for reverse mode (1011) is registered.
     */
    open fun sendReverseMode(ledLevel: Int, speed: Int, reverseMode: String) {
        // configState is updated before the write is sent, so the UI shows the choice at once.
        configState.value = configState.value.copy(
            fanReverseMode = reverseMode
        )
        // Sent as VG293 under write id 2004; the command carries the trimmed value, while
        // fanReverseMode keeps it untrimmed.
        sendCommand(
            command = BleCommand(
                commandId = 2004,
                command = "VG293:${reverseMode.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1011
        )
    }

    /**
     * isTenDigitList checks only that each comma-separated part is ten characters long, and an
     * empty string fails it, which is why the empty case has its own branch that clears
     * ledScheduledDay; non-empty input of the wrong shape, or equal to the stored value, is
     * ignored.
     */
    fun setLedScheduledDays(scheduledDays: String) {
        if (scheduledDays.length > 0 && scheduledDays.isTenDigitList() && scheduledDays != configStateFlow.value.ledScheduledDay) {
            configState.value = configState.value.copy(
                ledScheduledDay = scheduledDays
            )
        } else if (scheduledDays.isEmpty()) {
            configState.value = configState.value.copy(
                ledScheduledDay = scheduledDays
            )
        }
    }

    /**
     * Accepts exactly three digits that differ from the stored fanModes: "145" is stored, while
     * "45" or "1a5" is ignored.
     */
    fun setFanModes(fanModes: String) {
        if (fanModes.length > 0) {
            var validated = true
            for (i in 0 until fanModes.length) {
                val ch = fanModes[i]
                if (!Character.isDigit(ch)) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (fanModes != configStateFlow.value.fanModes) {
                    if (fanModes.length == 3) {
                        configState.value = configState.value.copy(
                            fanModes = fanModes
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores exactly two digits that differ from fanReverseMode; the comparison runs before
     * validation, so input equal to the stored value is dropped without scanning.
     */
    fun setReverseMode(reverseMode: String) {
        if (reverseMode.length > 0) {
            if (reverseMode != configStateFlow.value.fanReverseMode) {
                var validated = true
                for (i in 0 until reverseMode.length) {
                    val ch = reverseMode[i]
                    if (!Character.isDigit(ch)) {
                        validated = false
                        break
                    }
                }
                if (validated) {
                    if (reverseMode.length == 2) {
                        configState.value = configState.value.copy(
                            fanReverseMode = reverseMode
                        )
                    }
                }
            }
        }
    }

    /**
     * data is a flag digit followed by HHmm: "11830" gives time 1830, hours 18, minutes 30, shown
     * as "06:30 PM" with the reminder on, and an hour of 0 or 12 shows as 12. data must have
     * digits after its first character, or substring or toInt throws before anything is stored.
     */
    fun sendSleepReminder(data: String) {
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
        // 1013 is the read that setSleepReminder parses.
        addSavingDisabledCommand(
            commandId = 1013
        )
    }

    /**
     * Stores a single-character LED level that differs from ledCount. A "0" while fanSpeed parses
     * above 0 stores speedLevel(fanSpeed) instead, so fanSpeed "45" gives level "4"; a null
     * fanSpeed counts as 0, and a non-numeric fanSpeed makes toInt throw whenever data is "0".
     */
    fun setLedCount(ledCount: String) {
        val data = ledCount.removeUChars()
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

    /**
     * Same rules as setLedScheduledDays, applied to scheduledDay.
     */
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
     * The third character of data picks one of eight preset timers through timerValue: "103" gives
     * "10310800", shown as "3 Hour(s) 0 Minute(s)". fanTimerData keeps data itself, not the preset
     * string, and a digit outside 1–8 leaves fanSelectedTime empty; data needs at least three
     * characters with a digit at index 2.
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
        // 1014 is the read that setFanTimer parses.
        addSavingDisabledCommand(
            commandId = 1014
        )
    }

    /**
     * Stores exactly two digits that differ from fanSpeed, compared before validation: "45" is
     * stored, while "5" or "100" is ignored.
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
     * Derives fanModes from the speed: cmd "99" gives "499", and any other cmd gets a leading "1",
     * so "45" gives "145"; ledCount is stored as the caller passes it.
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
        // Registers both reads this change affects: 1009, parsed by setWindSpeed, and 1015, parsed
        // by setLedCount.
        addSavingDisabledCommand(
            commandId = 1009
        )
        addSavingDisabledCommand(
            commandId = 1015
        )
    }

    /**
     * Accepts eight digits: the first digit is the on flag, and formatDuration reads the
     * characters from index 3 as seconds, so "10103600" gives "1 Hour(s) 0 Minute(s)" with the
     * timer on.
     */
    fun setFanTimer(fanTimer: String) {
        val data = fanTimer.removeUChars()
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
    fun setWifiFirmwareVersion(wifiFirmwareVersion: String) {
        if (wifiFirmwareVersion.length > 0) {
            if (wifiFirmwareVersion != configStateFlow.value.wifiFirmwareVersion) {
                configState.value = configState.value.copy(
                    wifiFirmwareVersion = wifiFirmwareVersion
                )
            }
        }
    }

    /**
     * Sets a new preset temperature, switches the fan on and resets the reverse mode to "00". Only
     * the preset temperature read (1010) is registered.
     */
    open fun sendFanCommand(ledLevel: Int, speed: Int, fanMode: String) {
        configState.value = configState.value.copy(
            isPowerOn = true,
            fanModes = fanMode,
            fanReverseMode = "00"
        )
        // Sent as VG291 under write id 2005 with the trimmed value, while fanModes stores fanMode
        // untrimmed.
        sendCommand(
            command = BleCommand(
                commandId = 2005,
                command = "VG291:${fanMode.trim()}"
            )
        )
        addSavingDisabledCommand(
            commandId = 1010
        )
    }

    /**
     * The first digit is power and the second is boost. For product names containing "GLADO" the
     * second digit goes to fanDisplayUiEnabled instead, and the other boost flag keeps its old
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
                        // The length and digit checks above guarantee that indexes 0 and 1 exist,
                        // so the getOrElse fallbacks are never used. For example, "10" on a
                        // non-GLADO product gives power on and isLedOn false; on a GLADO product
                        // it gives power on and fanDisplayUiEnabled false.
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
     * Only a 29-character summary is used. A first character of '1' sets isHolidayModeAdded, and the
     * two derived strings go to holidayModeStartDate and holidayModeEndDate.
     */
    fun setHolidayMode(holidayMode: String) {
        if (holidayMode.length > 0) {
            if (holidayMode != configStateFlow.value.holidayMode) {
                if (holidayMode.length == 29) {
                    val isAdded = holidayMode[0] == '1'
                    // Characters 1–4, 5–6 and 7–8 become the year, month and day of the start, and
                    // characters 15–18, 19–20 and 21–22 those of the end, each reordered to
                    // dd/MM/yyyy; the time digits are not used.
                    val startDate = holidayMode.holidayStartDate()
                    val endDate = holidayMode.holidayEndDate()
                    // isHolidayModeOn is recomputed against today's date only when a new summary
                    // arrives, not when the day changes.
                    configState.value = configState.value.copy(
                        isHolidayModeOn = isHolidayModeActive(
                            startDate, endDate, isAdded
                        ),
                        isHolidayModeAdded = isAdded,
                        holidayModeStartDate = startDate,
                        holidayModeEndDate = endDate,
                        holidayMode = holidayMode
                    )
                }
            }
        }
    }

    /**
     * Decodes the numeric status word into errorAlarm. The record read from errorAlarm is changed
     * in place and then written back together with the new alarmData; if the input contains a
     * non-digit, only alarmData changes.
     */
    fun setFanStatusFlags(flags: String) {
        // alarmData is compared with the raw flags, so a repeat of the same string skips decoding
        // altogether.
        if (flags != configStateFlow.value.alarmData) {
            val value = configState.value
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
                    // An empty string passes the digit loop and fails toInt here, as does a value
                    // too large for Int; both give status 0.
                    status = data.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    status = 0
                }
                // Index of the first set bit in the 16-bit status word selects the warning
                var binaryString: Int
                try {
                    // OR-ing with 0x10000 puts a 1 at bit 16 for any status that fits in 16 bits,
                    // so substring(1) leaves exactly 16 digits, most significant first, and the
                    // highest set bit decides. Status 1 gives index 15 (basicFault), 2 or 3 gives
                    // 14 (permanentFault), 32768 gives 0 (autoCleanActiveStatus), and 0 gives -1,
                    // which clears all three flags.
                    binaryString =
                        Integer.toBinaryString(0x10000 or status).substring(1).indexOf('1')
                } catch (e: Exception) {
                    e.printStackTrace()
                    binaryString = 0
                }
                // At most one of the three flags ends up true, since all three compare the same
                // index; updateTabState reads them in this order.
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

    fun setFirmwareVersion(firmwareVersion: String) {
        if (firmwareVersion.length > 0) {
            if (firmwareVersion != configStateFlow.value.firmwareVersion) {
                configState.value = configState.value.copy(
                    firmwareVersion = firmwareVersion
                )
            }
        }
    }

    /**
     * Stores a comma-separated list in which every part is 16 characters, and clears
     * scheduleSetting on an empty string. scheduleStatus is handled apart: whenever the input is
     * longer than 12 characters, the digit at index 12 sets it, even if the list failed the length
     * check, and a non-digit there makes toInt throw.
     */
    fun setFanSchedules(schedules: String) {
        if (schedules.length > 0) {
            var validated = true
            for (i in schedules.split(",")) {
                if (i.length != 16) {
                    validated = false
                    break
                }
            }
            if (validated) {
                if (schedules != configStateFlow.value.scheduleSetting) {
                    configState.value = configState.value.copy(
                        scheduleSetting = schedules
                    )
                }
            }
        } else if (schedules.isEmpty()) {
            configState.value = configState.value.copy(
                scheduleSetting = schedules
            )
        }
        if (schedules.length > 12) {
            val value = schedules.getOrElse(index = 12) { ' ' }.toString().toInt() == 1
            configState.value = configState.value.copy(
                scheduleStatus = value
            )
        }
    }

    /**
     * Today's date is taken as "dd/MM/yyyy", and ByteUtils.currentDate must not return null.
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
        // command is sent unchanged under write id 2010; unlike most send methods, no read is
        // registered with addSavingDisabledCommand.
        sendCommand(
            command = BleCommand(
                commandId = 2010,
                command = command
            )
        )
    }

    /**
     * Clears both holiday flags locally and sends "VG273:0" under the same id 2010; the start and
     * end dates stay in configState.
     */
    fun clearHolidayMode() {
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
     * powerState needs at least two characters and deviceInfo must be set. The first character
     * sets isPowerOn; the second goes to fanDisplayUiEnabled on GLADO products and to isLedOn
     * otherwise, matching setFanMode. configState is written twice, so a collector may briefly see
     * the new power flag with the old second flag.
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
        // 1008 is the read that setFanMode parses.
        addSavingDisabledCommand(
            commandId = 1008
        )
    }

    /**
     * Accepts nine digits, three per channel. The four preset strings set their colour flag, and
     * any other value sets isCustomSelected: "255128000" selects orange with red 255, green 128
     * and blue 0. A fresh LedColorData is built on each call, so exactly one flag is set, and
     * channels are not range-checked, so "999000000" stores red 999.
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
                    // With the length fixed at 9, chunked(3) always yields three parts, so the
                    // indexes below exist.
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
     * Accepts up to three digits and stores them as an Int when changed, so "075" stores 75. An
     * empty string passes both checks and makes toInt throw; the callers in this class avoid that
     * with their isBlank guards.
     */
    fun setLedIntensity(data: String) {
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
     * Eight digits only, stored as installationDate without parsing.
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
     * Same layout as sendSleepReminder, but only exactly five digits are accepted. Minutes and hours
     * are not range-checked.
     */
    fun setSleepReminder(sleepReminder: String) {
        val data = sleepReminder.removeUChars()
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
                    // For example, "00915" gives time 915, hours 9, minutes 15 and "09:15 AM",
                    // with the reminder off because the first digit is 0.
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
    fun setSsidName(ssidName: String) {
        if (ssidName.length > 0) {
            if (ssidName != configStateFlow.value.ssidName) {
                configState.value = configState.value.copy(
                    ssidName = ssidName
                )
            }
        }
    }

    /**
     * Stores a 12-character value that ValidationUtils.isValidMac accepts; there is no comparison
     * with the stored wifiMacId.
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
     * Takes a single digit after removeUChars; only "1" means flipped, and any other digit means
     * not flipped.
     */
    fun setDisplayFlip(displayFlip: String) {
        val data = displayFlip.removeUChars()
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
                val isDisplayFlipped = data.toInt() == 1
                if (isDisplayFlipped != configStateFlow.value.displayFlip) {
                    configState.value = configState.value.copy(displayFlip = isDisplayFlipped)
                }
            }
        }
    }

    /**
     * Writes isLedOn whatever the product name, unlike setFanMode.
     */
    fun setLedOn(ledOn: String) {
        val data = ledOn.removeUChars()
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
                // Only "1" turns the flag on; any other single digit turns it off.
                val isLedOn = data.toInt() == 1
                if (isLedOn != configStateFlow.value.isLedOn) {
                    configState.value = configState.value.copy(isLedOn = isLedOn)
                }
            }
        }
    }

    /**
     * Stored as received whenever non-empty and changed; unlike most parsers here, there is no
     * digit check.
     */
    fun setWifiStrength(data: String) {
        if (data.length > 0) {
            if (data != configStateFlow.value.wifiStrength) {
                configState.value = configState.value.copy(
                    wifiStrength = data
                )
            }
        }
    }

    /**
     * The emptiness check uses the raw input, while comparison and storage use the removeUChars
     * result. Digits and '.' are accepted, so "123.45" is stored as text and never parsed.
     */
    fun setTotalEnergy(data: String) {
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
     * Runs the configure request on IO and reports progress through sessionState:
     * PermissionRequested at the start, PermissionDenied on an HTTP error or exception,
     * ScreenOpened on success. deviceInfo must be set when the coroutine runs, or the !! throws
     * inside it.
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
                    // On success the new unit is copied onto deviceInfo and saved locally, and the
                    // mandatory-API flag is stored as true; if deviceInfo is null by then, only
                    // the session state and the flag are updated.
                    val product = deviceInfo
                    if (product != null) {
                        product.unit = value
                        myProductsDbRepository.saveMyProduct(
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

    /**
     * The overrides return the Resources and OTA flow given to the constructor, so the base class
     * works with the same objects this class writes.
     */
    final override val resources: Resources get() {
        return resourcesRef
    }

    final override val stateFlow: StateFlow<OtaUpdateState> get() {
        return otaUpdateStateFlow
    }

    /**
     * Maps errorAlarm to one warning with a fixed priority: basicFault, then permanentFault, then
     * autoCleanActiveStatus, otherwise NoWarning; fault states are built anew on each call.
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

    /**
     * Returns what the data store reports for the BLDC fan coach mark, suspending while it is
     * read.
     */
    open suspend fun loadUserPreferences() = dataStoreRepository.isShowBldcFanCoachMark()

    /**
     * Stores index as moodMode without a range check, sends it as VG308 under write id 2015 and
     * registers read 1022, which setMoodMode parses.
     */
    fun sendMoodMode(index: Int) {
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
     * Sets ScanStopped before the link starts, so the UI starts from that state; the handshake
     * begins in onConnected once the helper reports DataState.Started.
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
     * The passed CommunicationArgs is changed in place: its Nous and OTA repositories, ApiUtil and
     * Gson are replaced with this ViewModel's before startCloudCommunication receives it.
     */
    open fun initWiFiCommunication(communicationArgs: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(BluetoothScanState.ScanStopped)
            communicationArgs.apply {
                this.nousRepository = this@BldcFanDashboardViewModel.nousRepository
                this.apiUtil = this@BldcFanDashboardViewModel.apiUtil
                this.gson = this@BldcFanDashboardViewModel.gson
                this.otaUpdateRepository = this@BldcFanDashboardViewModel.otaUpdateRepository
            }
            startCloudCommunication(
                communicationArgs = communicationArgs
            )
        }
    }

    /**
     * A single digit stored as an Int moodMode when changed, so "3" stores 3; longer or non-digit
     * input is ignored.
     */
    fun setMoodMode(moodMode: String) {
        val data = moodMode.removeUChars()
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
     * Like setFanSchedules, but each comma-separated entry must be 24 characters, and a valid,
     * changed list is stored before returning. An empty string clears ledScheduleSetting; anything
     * else, including a valid list equal to the stored one, changes nothing.
     */
    fun setLedSchedules(schedules: String) {
        if (schedules.length > 0) {
            var validated = true
            for (i in schedules.split(",")) {
                if (i.length != 24) {
                    validated = false
                    break
                }
            }
            if (validated && configStateFlow.value.ledScheduleSetting != schedules) {
                configState.value = configState.value.copy(
                    ledScheduleSetting = schedules
                )
                return
            }
        }
        if (schedules.isEmpty()) {
            configState.value = configState.value.copy(
                ledScheduleSetting = schedules
            )
        }
    }

    /**
     * False when deviceInfo is null; the comparison is exact and case-sensitive.
     */
    fun isIndiaRegion(): Boolean {
        return deviceInfo?.countryName == "India"
    }

    companion object {
        /**
         * The class's canonical name, used as the Logger2 tag in this class.
         */
        @JvmField
        val TAG: String = BldcFanDashboardViewModel::class.java.canonicalName as String

        /**
         * Skips the first three characters and reads the rest as seconds: "10107200" gives 7200,
         * so 2 hours and 0 minutes, shown as "2 Hour(s) 0 Minute(s)", and "1010900" gives 900,
         * shown as "15 Minute(s)". Input of three characters or fewer gives an empty string, and
         * non-digit seconds make toInt throw.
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
         * Reads the digit at index 2 of cmd and returns the preset for 1–8, otherwise an empty
         * string. Each preset is "10", then that digit, then the digit times 3600 as five-digit
         * seconds, so 5 gives "10518000", which formatDuration shows as "5 Hour(s) 0 Minute(s)";
         * cmd needs at least three characters, and a non-digit at index 2 throws.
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
         * Buckets a speed into levels 1–6: up to 9 gives 1, 10–24 gives 2, 25–39 gives 3, 40–59
         * gives 4, 60–78 gives 5, and anything above 78 gives 6, so 45 gives 4 and negative values
         * give 1.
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

        /**
         * Checks only the length of each part, not that its characters are digits; "" splits into
         * one empty part and returns false.
         */
        @JvmStatic
        fun String.isTenDigitList(): Boolean {
            return split(",").all { it.length == 10 }
        }

        /** The holiday start of a VG273 summary "1" + yyyyMMddHHmmss + yyyyMMddHHmmss, as dd/MM/yyyy. */
        fun String.holidayStartDate(): String = substring(7, 9) + "/" + substring(5, 7) + "/" + substring(1, 5)

        /** The holiday end of a VG273 summary, as dd/MM/yyyy. */
        fun String.holidayEndDate(): String = substring(21, 23) + "/" + substring(19, 21) + "/" + substring(15, 19)

        /** Holiday mode is on when it is set and today lies from [startDate] to [endDate]. */
        fun isHolidayModeActive(startDate: String, endDate: String, isSet: Boolean): Boolean {
            // Returns false when currentDate gives null or isSet is false; otherwise the result
            // rests on ByteUtils.compareDate with modes 3 and 2.
            val today = ByteUtils.currentDate("dd/MM/yyyy") ?: return false
            return isSet && !ByteUtils.compareDate(today, startDate, 3) && !ByteUtils.compareDate(today, endDate, 2)
        }
    }
}
