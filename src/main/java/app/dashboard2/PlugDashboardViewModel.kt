/*
 * Drives a dashboard for a switchable power device over a BLE or cloud link and keeps one
 * PlugDashboardData state in step with the device. BLE replies arrive through
 * communicationHelper's data flow in onConnected. The sequence is a serial number request (2000),
 * then a clock set (2001), then the command list of the tab selected in connectionState, and each
 * reply is routed by read id to an update parser. Cloud snapshots go through
 * updateFromSubscriberResponse instead and feed the same parsers. Each parser checks a fixed
 * payload shape, skips duplicates and stores a new copy of dashboardState. Most send methods apply
 * the change locally first, then send the write command and register the matching read id with
 * addSavingDisabledCommand.
 */
package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.ble.BleCommand
import app.commands.firstTabCommands
import app.commands.mainTabCommands
import app.commands.secondTabCommands
import app.commands.thirdTabCommands
import app.communication.CommunicationArgs
import app.logging.Logger2
import app.model.LoopTimerItem
import app.network.ApiResult
import app.network.ApiUtil
import app.util.getErrorMessage
import app.plug.PlugDashboardData
import app.repository.ProductDataSource
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.state.DataState
import app.state.DeviceState
import app.state.LoadState
import app.state.NousInfoState
import app.state.OtaUpdateState
import app.state.UpdateState
import app.connection.AlertState
import app.connection.BluetoothScanState
import app.connection.SetupState
import util.ViewBindings
import com.google.gson.Gson
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.configure.ConfigureProductResponse
import com.lorriro.smart.webservice.nous.SubscriberResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Writes into MutableStateFlows handed in by its creator, so every other holder of the same flow
 * sees each change. dashboardState is always replaced through copy, except for the errorAlarm
 * object, whose flags updateAlarmFlags changes in place.
 */
open class PlugDashboardViewModel(
    val connectionState: MutableStateFlow<SetupState>,
    val sessionState: MutableStateFlow<DeviceState>,
    val uiState: MutableStateFlow<BluetoothScanState>,
    val dashboardState: MutableStateFlow<PlugDashboardData>,
    private val scheduleState: MutableStateFlow<LoadState>,
    private val nousRepository: NousRepository,
    private val apiUtil: ApiUtil,
    private val gson: Gson,
    private val configureProductUseCase: ProductDataSource,
    val dataStoreRepository: DataStoreRepository,
    private val alertState: MutableStateFlow<AlertState>,
    override val resources: Resources,
    private val infoState: MutableStateFlow<OtaUpdateState>,
    private val deviceRepository: OtaUpdateDataSource,
    val configureState: MutableStateFlow<UpdateState>
) : BaseDashboardViewModel() {

    /**
     * Typed as StateFlow so readers through these properties cannot emit, though each is the same
     * object as the injected mutable flow.
     */
    val tabStateReadOnly: StateFlow<AlertState> = alertState
    val dashboardStateReadOnly: StateFlow<PlugDashboardData> = dashboardState
    val uiStateReadOnly: StateFlow<BluetoothScanState> = uiState
    override val stateFlow: StateFlow<OtaUpdateState> = infoState
    val scheduleStateReadOnly: StateFlow<LoadState> = scheduleState
    val configureStateFlow: StateFlow<UpdateState> = configureState

    /**
     * Each flag turns true when the last command of its tab's list is answered, or all three at
     * once in updateFromSubscriberResponse; nothing here sets them back to false.
     */
    val _smartTabLoaded = MutableStateFlow(false)
    val smartTabLoaded: StateFlow<Boolean> = _smartTabLoaded
    val _schedulerTabLoaded = MutableStateFlow(false)
    val schedulerTabLoaded: StateFlow<Boolean> = _schedulerTabLoaded
    val _limitTabLoaded = MutableStateFlow(false)
    val limitTabLoaded: StateFlow<Boolean> = _limitTabLoaded

    /**
     * Only one alert is shown, chosen in this fixed priority: energy limit expired, high voltage,
     * low voltage, overload, holiday mode recovery. With both isOverLoad and isMainsLowVoltage
     * set, MainsLowVoltage wins. It is called after a tab finishes loading and after each cloud
     * snapshot.
     */
    fun updateAlertState() {
        val alarmData = dashboardState.value.errorAlarm
        if (alarmData.isEnergyLimitExpired) {
            alertState.value = AlertState.EnergyLimitExpired()

        } else if (alarmData.isMainsHighVoltage) {
            alertState.value = AlertState.MainsHighVoltage()
        } else if (alarmData.isMainsLowVoltage) {
            alertState.value = AlertState.MainsLowVoltage()
        } else if (alarmData.isOverLoad) {
            alertState.value = AlertState.OverLoad()
        } else if (alarmData.isHolidayModeRecovery) {
            alertState.value = AlertState.HolidayModeRecovery()
        } else {
            alertState.value = AlertState.NoAlert
        }
    }

    /**
     * Runs on the IO dispatcher and shows Searching before the BLE link is started.
     */
    open fun initBleCommunication(param: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            updateUiState(BluetoothScanState.Searching)
            startBleCommunication(param)
        }
    }

    /**
     * Same as initBleCommunication, but withInfoParam first puts this ViewModel's repositories,
     * apiUtil and gson into param, so the cloud link started next is built with them.
     */
    open fun initWiFiCommunication(param: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            updateUiState(BluetoothScanState.Searching)
            withInfoParam(param)
            startCloudCommunication(param)
        }
    }

    /**
     * Collects the data state for the life of viewModelScope. Started sends the serial number
     * request 2000. String replies go to handleCommandResponse with the command that produced
     * them. Cloud snapshots update the dashboard, and Failure tears the helper down and shows an
     * error.
     */
    override fun onConnected() {
        viewModelScope.launch {
            communicationHelper.dataState().collect {
                when (it) {
                    is DataState.Idle -> Unit
                    is DataState.Stopped -> updateUiState(BluetoothScanState.Searching)
                    is DataState.Started -> communicationHelper.sendCommand(
                        BleCommand(2000, "SN:" + deviceSerialNumber), false, false, false
                    )
                    is DataState.DataArrived<*, *> -> {
                        // Replies that are not a String, or whose last command is not a
                        // BleCommand, are ignored.
                        val data = it.data
                        if (data is String) {
                            val command = it.lastCommand
                            if (command is BleCommand<*>) {
                                handleCommandResponse(data, command)
                            }
                        }
                    }
                    is DataState.NousDataArrived -> {
                        // The snapshot is applied before the OTA check, so a non-blank vg012 is
                        // already shown as the firmware version when checkOtaUpdate runs.
                        updateFromSubscriberResponse(it.response)
                        val vg029 = it.response.vg029
                        if (vg029 != null) {
                            val firmwareVersion = vg029.vg012
                            if (firmwareVersion != null) {
                                checkOtaUpdate(firmwareVersion)
                            }
                        }
                    }
                    is DataState.Failure -> {
                        communicationHelper.destroy()
                        // getErrorMessage turns errorType into the string resource shown by
                        // ConnectionFailed; destroy has already run by then.
                        val messageRes = getErrorMessage(it.errorType, resources)
                        updateUiState(BluetoothScanState.ConnectionFailed(messageRes))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Collects info messages on the IO dispatcher; only arrived data reaches debugInfo, and
     * request notices are ignored.
     */
    override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.IO) {
            infoCommunicationHelper.infoState().collect {
                when (it) {
                    is NousInfoState.NousInfoDataArrived -> {
                        debugInfo(it.data)
                    }
                    is NousInfoState.NousInfoRequested -> Unit
                }
            }
        }
    }

    /**
     * Re-sends a tab's command list each time connectionState emits, but only while the data state
     * is Started or DataArrived, so nothing goes out before the link is up. StateFlow replays its
     * current value to a new collector, so the current tab's list is sent at once if the link is
     * already up. The same tab-to-list mapping serves the 2001 reply in handleCommandResponse.
     */
    override fun onSetupComplete() {
        viewModelScope.launch {
            connectionState.collect { tab ->
                if (communicationHelper.dataState().value == DataState.Started ||
                    communicationHelper.dataState().value is DataState.DataArrived<*, *>
                ) {
                    when (tab) {
                        SetupState.Failed -> communicationHelper.sendCommands(mainTabCommands(), true, true, false)
                        SetupState.Loading -> communicationHelper.sendCommands(firstTabCommands(), true, true, false)
                        SetupState.Completed -> communicationHelper.sendCommands(secondTabCommands(), true, true, false)
                        SetupState.Started -> communicationHelper.sendCommands(thirdTabCommands(), true, true, false)
                    }
                }
            }
        }
    }

    /**
     * Routes a text reply by the id of the command that produced it. The field update is skipped
     * when wasRecentlySent reports the id, but the handshake and tab checks below run for every
     * reply.
     */
    private fun handleCommandResponse(data: String, command: BleCommand<*>) {
        val commandId = command.commandId
        if (!wasRecentlySent(commandId)) {
            Logger2.info(TAG, "commandId: $commandId data: $data")
            when (commandId) {
                // Blank payloads are skipped for most ids. 1002, 1015, 1016 and 1020 pass them
                // through; updateScheduleData and updateScheduleDaysData treat blank as a clear, and
                // updateHolidayMode drops it on length.
                1001 -> if (!data.isBlank()) updatePowerState(data)
                1002 -> updateHolidayMode(data)
                1003 -> if (!data.isBlank()) updateLoopTimer(data)
                1004 -> if (!data.isBlank()) updateSleepTimer(data)
                1006 -> if (!data.isBlank()) updateMacAddress(data)
                1007 -> if (!data.isBlank()) updateSsidName(data)
                1008 -> if (!data.isBlank()) updateFirmwareVersion(data)
                1009 -> if (!data.isBlank()) updateCutThresholds(data)
                1010 -> if (!data.isBlank()) updateOverloadLimit(data)
                1011 -> if (!data.isBlank()) updatePower(data)
                1012 -> if (!data.isBlank()) updateVoltage(data)
                1013 -> if (!data.isBlank()) updateEnergy(data)
                1014 -> if (!data.isBlank()) updateEnergyHistory(data)
                1015 -> updateScheduleData(data)
                1016 -> updateScheduleDaysData(data)
                1017 -> if (!data.isBlank()) updateInstallationDate(data)
                1018 -> if (!data.isBlank()) updateEnergyLimit(data)
                1019 -> if (!data.isBlank()) updateItds(data)
                1020 -> updatePowerOnState(data)
                1021 -> if (!data.isBlank()) updateAlarmFlags(data)
                1022 -> if (!data.isBlank()) updateGpsData(data)
                1023 -> if (!data.isBlank()) updateChildLock(data)
            }
        }
        if (commandId == 2000) {
            // Reply to the serial number request: set the device clock when the serial matches
            if (data == deviceSerialNumber) {
                val time = Calendar.getInstance().time
                // Locale.ENGLISH keeps the 14 digits, year through seconds in the phone's current
                // time zone, in ASCII. The 2001 reply to this command then triggers the tab
                // command list.
                val clockCommand = "VG008:" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(time)
                communicationHelper.sendCommand(BleCommand(2001, clockCommand), false, false, false)
            } else if (data == "Auth_Failed") {
                // Auth_Failed sets uiState directly; any other reply to 2000 that does not match
                // the serial changes nothing.
                uiState.value = BluetoothScanState.ConnectionFailed(R.string.plug_auth_failed)
            }
        } else if (commandId == 2001) {
            // Clock set: request the commands of the selected tab
            val list = when (connectionState.value) {
                SetupState.Failed -> mainTabCommands()
                SetupState.Loading -> firstTabCommands()
                SetupState.Completed -> secondTabCommands()
                SetupState.Started -> thirdTabCommands()
            }
            // Only the last id of this list marks the tab as done in the branch below.
            communicationHelper.sendCommands(list, true, true, false)
        } else {
            // The last command of the selected tab has been answered
            when (connectionState.value) {
                // Only the id of the list's last command completes a tab, so replies to earlier
                // commands never do, and an empty list would throw. This tab sets no loaded flag,
                // but marks the welcome when isWifiMode is set.
                SetupState.Failed -> {
                    val list = mainTabCommands()
                    if (commandId == list[list.lastIndex].commandId) {
                        if (uiState.value != BluetoothScanState.Connected) {
                            updateUiState(BluetoothScanState.Connected)
                        }
                        if (isWifiMode && !dashboardState.value.isWelcome) {
                            dashboardState.value =
                                dashboardState.value.copy(isWelcome = true)
                        }
                        updateAlertState()
                    }
                }
                // The Loading, Completed and Started branches differ only in the list they check
                // and the loaded flag they set.
                SetupState.Loading -> {
                    val list = firstTabCommands()
                    if (commandId == list[list.lastIndex].commandId) {
                        _smartTabLoaded.value = true
                        updateAlertState()
                        if (uiState.value != BluetoothScanState.Connected) {
                            updateUiState(BluetoothScanState.Connected)
                        }
                    }
                }
                SetupState.Completed -> {
                    val list = secondTabCommands()
                    if (commandId == list[list.lastIndex].commandId) {
                        _schedulerTabLoaded.value = true
                        updateAlertState()
                        if (uiState.value != BluetoothScanState.Connected) {
                            updateUiState(BluetoothScanState.Connected)
                        }
                    }
                }
                SetupState.Started -> {
                    val list = thirdTabCommands()
                    if (commandId == list[list.lastIndex].commandId) {
                        _limitTabLoaded.value = true
                        updateAlertState()
                        if (uiState.value != BluetoothScanState.Connected) {
                            updateUiState(BluetoothScanState.Connected)
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a cloud snapshot field by field through the parsers used for BLE replies, so each
     * keeps its own shape and duplicate checks. Whatever the snapshot holds, even with vg029 null,
     * the UI is marked Connected, the welcome is set when isWifiMode is set, and all three tab
     * flags turn true.
     */
    fun updateFromSubscriberResponse(subscriberResponse: SubscriberResponse) {
        val vg029 = subscriberResponse.vg029
        if (vg029 != null) {
            if (!vg029.vg094.isNullOrBlank()) updatePowerState(vg029.vg094)
            if (!vg029.vg132.isNullOrBlank()) updateMacAddress(vg029.vg132)
            if (!vg029.vg191.isNullOrBlank()) updatePower(vg029.vg191)
            if (!vg029.vg014.isNullOrBlank()) updateVoltage(vg029.vg014)
            if (!vg029.vg011.isNullOrBlank()) {
                val regionCode = vg029.vg011
                // Only a three-character signal strength (e.g. "-67") that differs from the current one is stored.
                if (regionCode != dashboardState.value.wifiStrength && regionCode.length == 3) {
                    dashboardState.value =
                        dashboardState.value.copy(wifiStrength = regionCode)
                }
            }
            if (!vg029.vg195.isNullOrBlank()) updateGpsData(vg029.vg195)
            if (!vg029.vg300.isNullOrBlank()) updateItds(vg029.vg300)
            if (!vg029.vg303.isNullOrBlank()) updatePowerOnState(vg029.vg303)
            if (!vg029.vg197.isNullOrBlank()) updateInstallationDate(vg029.vg197)
            if (!vg029.vg251.isNullOrBlank()) updateEnergyHistory(vg029.vg251)
            if (!vg029.vg045.isNullOrBlank()) updateEnergy(vg029.vg045)
            if (!vg029.vg295.isNullOrBlank()) updateSleepTimer(vg029.vg295)
            if (!vg029.vg136.isNullOrBlank()) updateSsidName(vg029.vg136)
            if (!vg029.vg012.isNullOrBlank()) updateFirmwareVersion(vg029.vg012)
            if (!vg029.vg302.isNullOrBlank()) updateLoopTimer(vg029.vg302)
            // vg273, vg004 and vg030 are only null-checked, so blank values reach their handlers
            // and clear the schedules and their days.
            if (vg029.vg273 != null) updateHolidayMode(vg029.vg273)
            if (!vg029.vg005.isNullOrBlank()) updateCutThresholds(vg029.vg005)
            if (!vg029.vg301.isNullOrBlank()) updateOverloadLimit(vg029.vg301)
            if (!vg029.vg192.isNullOrBlank()) updateEnergyLimit(vg029.vg192)
            if (!vg029.vg092.isNullOrBlank()) updateAlarmFlags(vg029.vg092)
            if (vg029.vg004 != null) updateScheduleData(vg029.vg004)
            if (vg029.vg030 != null) updateScheduleDaysData(vg029.vg030)
            if (!vg029.vg278.isNullOrBlank()) updateChildLock(vg029.vg278)
        }
        if (uiState.value != BluetoothScanState.Connected) {
            updateUiState(BluetoothScanState.Connected)
        }
        if (isWifiMode && !dashboardState.value.isWelcome) {
            dashboardState.value =
                dashboardState.value.copy(isWelcome = true)
        }
        _smartTabLoaded.value = true
        _schedulerTabLoaded.value = true
        _limitTabLoaded.value = true
        updateAlertState()
    }

    companion object {
        /**
         * Log tag for every Logger2 call in this class.
         */
        val TAG: String = PlugDashboardViewModel::class.java.canonicalName as String

        /**
         * Builds a VG302 write whose 10-character payload has the layout updateLoopTimer reads: on
         * flag, repeat flag, on HHMM, off HHMM. When item.status equals mode, the item's time
         * becomes the off time and the on time is 0000; otherwise it becomes the on time. For 7:05
         * this gives "VG302:1100000705" with first 0, or "VG302:1107050000" with first 1.
         */
        fun preparingPlugScheduleCommand(item: LoopTimerItem, mode: String): Pair<Int, String> {
            var mode1 = 0
            val command1 = StringBuilder(26)
            command1.append("VG302:1")
            val modeArg = if (item.status == mode) {
                "10000" + item.hours.to2Digits() + item.minutes.to2Digits()
            } else {
                mode1 = 1
                "1" + item.hours.to2Digits() + item.minutes.to2Digits() + "0000"
            }
            command1.append(modeArg)
            return Pair(mode1, command1.toString())
        }

        /**
         * Pads with a leading zero: 5 gives "05" and 12 stays "12". Values of 100 or more give
         * three characters and lengthen the payload.
         */
        fun Int.to2Digits(): String {
            return String.format("%02d", this)
        }

        fun resetConfigureState(viewModel: PlugDashboardViewModel) {
            // Available (nothing under way) is the state the configure flow is returned to
            // until the next sync attempt.
            val updateState: UpdateState = UpdateState.Available
            viewModel.configureState.value = updateState
        }
    }

    /**
     * Messages shorter than the six-character prefix are only logged. VG990 messages reach
     * handleOtaStatus with the prefix still attached.
     */
    private fun debugInfo(info: String) {
        Logger2.debug(TAG, "Info response : $info")
        if (info.length < 6) return
        if (info.startsWith("VG990:")) {
            handleOtaStatus(info)
        }
    }

    /**
     * Only data containing a comma is accepted, and one trailing U is dropped. So "12.5,77.1U" and
     * "12.5,77.1" store the same value, and the second is then skipped as a duplicate.
     */
    fun updateGpsData(data: String) {
        var gpsData = data
        if (!data.contains(",")) return
        if (data.isNotEmpty() && data.last() == 'U') {
            gpsData = data.dropLast(1)
        }
        if (gpsData == dashboardState.value.gpsData) return
        dashboardState.value =
            dashboardState.value.copy(gpsData = gpsData)
    }

    /**
     * A first character of 1 marks a custom date range. isDateRangeValid then decides
     * holidayModeStatus from the two extracted dates and that flag.
     */
    fun updateHolidayMode(data: String) {
        if (data == dashboardState.value.holidayModeData || data.length != 29)
            return
        val isCustomDate = Character.getNumericValue(data[0]) == 1
        val startDate = ViewBindings.extractStartDate(data)
        val endDate = ViewBindings.extractEndDate(data)
        dashboardState.value = dashboardState.value.copy(
            holidayModeStatus = ViewBindings.isDateRangeValid(startDate, endDate, isCustomDate),
            holidayModeData = data,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate,
            isHolidayModeAdded = isCustomDate
        )
    }

    /**
     * Sets the chosen dates ahead of the device echo. holidayModeData is left as it is, so the
     * next 29-character echo that differs from it is parsed in full.
     */
    fun updateDateRange(startDate: String, endDate: String) {
        dashboardState.value =
            dashboardState.value.copy(holidayModeStartDate = startDate, holidayModeEndDate = endDate, isHolidayModeAdded = true)
    }

    fun updateScheduleDaysData(scheduleDaysData: String) {
        // A blank value clears the field. A non-blank one that fails isValidPumpCode is dropped
        // and the old value is kept.
        if (!scheduleDaysData.isBlank()) {
            // Cleaning comes before the duplicate and validity checks, so a value that is blank
            // only after removeUChars passes both and is stored.
            val cleanedValue = scheduleDaysData.removeUChars()
            if (dashboardState.value.scheduleDaysData != cleanedValue) {
                if (!cleanedValue.isBlank() && !ViewBindings.isValidPumpCode(cleanedValue))
                    return
                dashboardState.value =
                    dashboardState.value.copy(scheduleDaysData = cleanedValue)
            }
        } else {
            dashboardState.value =
                dashboardState.value.copy(scheduleDaysData = "")
        }

    }

    /**
     * Mirrors updateScheduleDaysData but validates with isValidPumpCodeAlt. A blank payload clears
     * scheduleData, and an invalid cleaned one is dropped while the old value is kept.
     */
    fun updateScheduleData(scheduleData: String) {
        if (!scheduleData.isBlank()) {
            val cleanedValue = scheduleData.removeUChars()
            if (dashboardState.value.scheduleData != cleanedValue) {
                if (cleanedValue.isNotEmpty() && !ViewBindings.isValidPumpCodeAlt(cleanedValue)) return
                dashboardState.value =
                    dashboardState.value.copy(scheduleData = cleanedValue)
            }
        } else {
            dashboardState.value =
                dashboardState.value.copy(scheduleData = "")
        }
    }

    fun updateSsidName(ssidName: String) {
        if (ssidName != dashboardState.value.ssidName)
            dashboardState.value = dashboardState.value.copy(ssidName = ssidName)
    }

    /**
     * The payload is in hundredths: "1234" after removeUChars becomes 12.34. Non-numeric text
     * throws NumberFormatException out of this call.
     */
    fun updateEnergy(currentValue: String) {
        val value = currentValue.removeUChars()
        val floatValue: Float = value.toFloat() / 100
        if (floatValue != dashboardState.value.energy)
            dashboardState.value =
                dashboardState.value.copy(energy = floatValue)
    }

    /**
     * Needs exactly six characters, three for each limit: "180260" gives lowCut 180 and highCut
     * 260. Only the length is checked, so non-digits throw from toInt.
     */
    fun updateCutThresholds(data: String) {
        if (data == dashboardState.value.thresholdData || data.length != 6)
            return
        val lowCut = data.substring(0, 3).toInt()
        val highCut = data.substring(3).toInt()
        dashboardState.value = dashboardState.value.copy(
            thresholdData = data,
            lowCut = lowCut,
            highCut = highCut
        )
    }

    fun updateOverloadLimit(data: String) {
        if (data == dashboardState.value.overloadLimitData) return
        // Only the first two characters are read as a number. "05000" from sendOverloadLimit(5) gives
        // currentLimit 5, and fewer than two characters throws.
        val currentLimit = data.substring(0, 2).toInt()
        dashboardState.value = dashboardState.value.copy(
            overloadLimitData = data,
            currentLimit = currentLimit
        )
    }

    /**
     * Needs exactly eight digits. Index 0 is the on flag, index 2 the selected hours as one
     * character, and the last five the remaining time; index 1 is not read. "10414399" gives
     * enabled, "4" and 14399.
     */
    fun updateSleepTimer(data: String) {
        if (data == dashboardState.value.sleepTimerData || data.length != 8 || !data.all { it.isDigit() }) {
            Logger2.debug(TAG, "Skipped sleep timer data :$data")
            return
        }
        val isFieldOn = data.getOrElse(0) { ' ' }.toString().toInt() == 1
        val fieldTwo = data.getOrElse(2) { ' ' }.toString()
        val fieldThree = data.substring(3).toInt()
        dashboardState.value = dashboardState.value.copy(
            sleepTimerData = data,
            isSleepTimerEnabled = isFieldOn,
            selectedSleepTimer = fieldTwo,
            remainingSleepTime = fieldThree
        )
    }

    fun updateChildLock(data: String) {
        // The first character of the cleaned value sets isChildLockOn, so it must be a digit. An
        // empty cleaned value makes value[0] throw.
        val value = data.removeUChars()
        if (value != dashboardState.value.childLockData)
            dashboardState.value = dashboardState.value.copy(
                isChildLockOn = value[0].toString().toInt() == 1,
                childLockData = value
            )
    }

    /**
     * Compares the parsed float with the stored voltage. Text that does not parse throws
     * NumberFormatException.
     */
    fun updateVoltage(value: String) {
        if (value.toFloat() == dashboardState.value.voltage) return
        dashboardState.value =
            dashboardState.value.copy(voltage = value.toFloat())
    }

    /**
     * Only the first character is read and it must be a digit: 1 means on and any other digit off.
     * Empty input falls back to a space, which fails toInt.
     */
    fun updatePowerState(value: String) {
        val isPowerOn = value.getOrElse(0) { ' ' }.toString().toInt() == 1
        if (isPowerOn == dashboardState.value.isPowerOn)
            return
        dashboardState.value =
            dashboardState.value.copy(isPowerOn = isPowerOn)
    }

    fun updateItds(value: String) {
        // Same rule as updatePowerState: a first digit of 1 sets itds, and any other digit clears
        // it.
        val itds = value.getOrNull(0)?.toString()?.toInt() ?: " ".toInt() == 1
        if (itds == dashboardState.value.itds)
            return
        dashboardState.value =
            dashboardState.value.copy(itds = itds)
    }

    fun updateFirmwareVersion(firmwareVersion: String) {
        if (firmwareVersion == dashboardState.value.firmwareVersion)
            return
        dashboardState.value =
            dashboardState.value.copy(firmwareVersion = firmwareVersion)
    }

    /**
     * The cleaned value is read as a decimal integer and tested bit by bit, and text that does not
     * parse counts as 0 and clears every flag. The when sets at most one flag, in the order high
     * voltage, low voltage, overload, holiday recovery, energy limit. For "9" the bits end in
     * 1001, so indexes 15 and 12 are set and only isMainsHighVoltage turns on.
     */
    fun updateAlarmFlags(alarmData: String) {
        val cleanedValue = alarmData.removeUChars()
        if (cleanedValue == dashboardState.value.alarmData) return
        // All five flags are reset on the existing errorAlarm object before the new value is read,
        // so a flag cleared on the device is cleared here too.
        val alarm = dashboardState.value.errorAlarm
            .apply {
                isEnergyLimitExpired = false
                isMainsHighVoltage = false
                isMainsLowVoltage = false
                isOverLoad = false
                isHolidayModeRecovery = false
            }

        val currentFlagInt = try {
            cleanedValue.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // 16-digit binary form of the alarm flags, padded with leading zeros
        val binaryString = try {
            // The OR with 0x10000 forces a 17-digit string, and substring(1) drops that guard
            // digit. Index 15 is then bit 0, 14 bit 1, 12 bit 3, 4 bit 11 and 0 bit 15; for 8 the
            // string ends in 1000, so index 12 is set.
            Integer.toBinaryString(0x10000 or currentFlagInt).substring(1)
        } catch (e: Exception) {
            e.printStackTrace()
            "0000000000000000"
        }
        when {
            binaryString[15] == '1' -> alarm.isMainsHighVoltage = true
            binaryString[14] == '1' -> alarm.isMainsLowVoltage = true
            binaryString[12] == '1' -> alarm.isOverLoad = true
            binaryString[4] == '1'  -> alarm.isHolidayModeRecovery = true
            binaryString[0] == '1'  -> alarm.isEnergyLimitExpired = true
        }
        dashboardState.value = dashboardState.value.copy(
            alarmData = cleanedValue, errorAlarm = alarm
        )
    }

    /**
     * Stored only when it splits into exactly seven comma-separated parts, the shape resetLevels
     * also writes.
     */
    fun updateEnergyHistory(energyHistory: String) {
        if (energyHistory != dashboardState.value.energyHistory && energyHistory.split(
                ","
            ).size == 7
        ) dashboardState.value =
            dashboardState.value.copy(energyHistory = energyHistory)
    }

    /**
     * Only an eight-character value that differs from the stored one is kept; its content is not
     * checked.
     */
    fun updateInstallationDate(installationDate: String) {
        if (installationDate == dashboardState.value.installationDate || installationDate.length != 8)
            return
        dashboardState.value =
            dashboardState.value.copy(installationDate = installationDate)
    }

    /**
     * Accepts exactly 12 hex characters in either case and stores the text as received, so
     * "A1B2C3D4E5F6" and "a1b2c3d4e5f6" count as different values.
     */
    fun updateMacAddress(address: String) {
        if (address.length == 12 && address.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' } && address != dashboardState.value.wifiMacId)
            dashboardState.value =
                dashboardState.value.copy(wifiMacId = address)
    }

    /**
     * The flag is inverted. sendSensorCommand(true) stores itds false and sends
     * "VG300:0000", whose leading 0 matches what updateItds reads from the echo.
     */
    fun updateMuteFlag(isMuted: Boolean) {
        dashboardState.value = dashboardState.value.copy(
            itds = !isMuted
        )
    }

    fun updateEnergyLimit(data: String) {
        // The 15 characters split as follows. [0,3) is the duration and [3,6) the energy unit. The
        // digit at 6 drives the limit flags: 2 or 6 turns the limit on, 6 marks it crossed. The digit at 7 is
        // isRepeatModeOn, [8,11) is the remaining time and [11,15) the remaining energy.
        if (data == dashboardState.value.energyLimitData || data.length != 15) return
        // For "030010610120045" the flag digit 6 gives crossed and on, repeat 1, remaining time
        // "012" and remaining energy "0045". A 2 there gives on but not crossed, and any other
        // digit both off. A non-digit at 6 or 7 throws.
        val isLimitCrossed = data.getOrElse(6) { ' ' }.toString().toInt() == 6
        val limitFlag = data.getOrElse(6) { ' ' }.toString().toInt()
        val isEnergyLimitOn = isLimitCrossed || limitFlag == 2
        val isRepeatModeOn = data.getOrElse(7) { ' ' }.toString().toInt() == 1
        val remainingTime = data.substring(8, 11)
        dashboardState.value = dashboardState.value.copy(
            isEnergyLimitOn = isEnergyLimitOn,
            isLimitCrossed = isLimitCrossed,
            isRepeatModeOn = isRepeatModeOn,
            energyLimitRemainingUnit = data.substring(11, 15),
            energyLimitRemainingTime = remainingTime,
            energyLimitDuration = data.substring(0, 3),
            energyLimitUnit = data.substring(3, 6),
            energyLimitData = data
        )
    }

    /**
     * command must contain a colon, and the part after it becomes sleepTimerData. When the device
     * echoes the same payload, updateSleepTimer skips it and remainingSleepTime is kept. For 4 hours
     * that value is 4*60*60-1 = 14399.
     */
    fun updateSleepTimerSelection(hours: Int, command: String) {
        val id = command.split(":")
        dashboardState.value =
            dashboardState.value.copy(isSleepTimerEnabled = true, selectedSleepTimer = hours.toString(), sleepTimerData = id[1], remainingSleepTime = hours*60*60 -1)
    }

    fun updatePower(value: String) {
        // Blank input returns before parsing, so only non-blank, non-numeric text throws.
        if (value.isBlank() || value.toFloat() == dashboardState.value.power)
            return
        dashboardState.value =
            dashboardState.value.copy(power = value.toFloat())
    }

    /**
     * Stores the first character as a number, so "2" gives powerOnState 2. This is the same field
     * that sendModeCommand writes through updateNumericMode.
     */
    fun updatePowerOnState(value: String) {
        if (value.isBlank()) return
        val currentValue = value.getOrNull(0)?.toString()?.toInt() ?: " ".toInt()
        if (currentValue == dashboardState.value.powerOnState) return
        dashboardState.value =
            dashboardState.value.copy(powerOnState = currentValue)
    }

    /**
     * Clears the added flag locally, sends the VG273 off command as 2013 and registers 1002, the
     * read id routed to updateHolidayMode. holidayModeData is not changed, so an echo equal to it
     * is skipped.
     */
    open fun endHolidayMode() {
        dashboardState.value =
            dashboardState.value.copy(isHolidayModeAdded = false)
        val cmd = BleCommand(2013, "VG273:0")
        sendCommand(cmd)
        addSavingDisabledCommand(1002)
    }

    /**
     * After removeUChars the value must be 10 characters: on flag, repeat flag, on hour, on
     * minute, off hour, off minute. "1107050000" gives on, repeat, on at 7:05 and off at 0:00.
     * Non-digits throw from toInt.
     */
    fun updateLoopTimer(data: String) {
        val command = data.removeUChars()
        if (command == dashboardState.value.loopTimerData || command.length != 10)
            return
        dashboardState.value = dashboardState.value.copy(
            loopTimerData = command,
            isLoopTimerOn = command.getOrElse(0) { ' ' }.toString().toInt() == 1,
            isRepeatMode = command.getOrElse(1) { ' ' }.toString().toInt() == 1,
            onHour = command.substring(2, 4).toInt(),
            onMinutes = command.substring(4, 6).toInt(),
            offHour = command.substring(6, 8).toInt(),
            offMinutes = command.substring(8, 10).toInt()
        )
    }

    open fun sendCutThresholds(lowCut: Int, highCut: Int) {
        // The values are joined without padding, so the local update only works when each has
        // three digits. 180 and 250 give "VG005:180250", while 90 and 250 give five characters
        // that updateCutThresholds drops, though the command is still sent.
        val command = "VG005:$lowCut$highCut"
        updateCutThresholds(parseCommandArgumentFromResponse(command))
        val cmd = BleCommand(2008, command)
        sendCommand(cmd)
        // Local state is written first, then the command is sent. addSavingDisabledCommand then
        // gets the read id that handleCommandResponse routes to the same field; here 1009 goes to
        // updateCutThresholds.
        addSavingDisabledCommand(1009)
    }

    open fun sendOverloadLimit(currentLimit: Int) {
        // For 5 this is "VG301:05000"; only limits 0 to 99 keep two digits in front, the part
        // updateOverloadLimit reads back.
        val message = "VG301:${currentLimit.to2Digits()}000"
        updateOverloadLimit(parseCommandArgumentFromResponse(message))
        val cmd = BleCommand(2009, message)
        sendCommand(cmd)
        addSavingDisabledCommand(1010)
    }

    /**
     * Writes the seven-zero history, which also passes updateEnergyHistory's shape check.
     * configureLastSyncDate calls it after a successful sync.
     */
    fun resetLevels() {
        dashboardState.value =
            dashboardState.value.copy(energyHistory = "0,0,0,0,0,0,0")
    }

    /**
     * command is the bare 15-character payload and is applied locally before the VG192 prefix is
     * added. A wrong length leaves local state unchanged, but the command is still sent.
     */
    open fun sendEnergyLimit(command: String) {
        updateEnergyLimit(command)
        sendCommand(BleCommand(2017, "VG192:$command"))
        addSavingDisabledCommand(1018)
    }

    /**
     * Flips isPowerOn locally and returns the command for the new state. It sends nothing itself;
     * togglePower does that.
     */
    fun togglePowerState(): String {
        val commandStr: String
        val powerState = dashboardState.value.isPowerOn
        commandStr = if (powerState)
            "VG094:0"
        else
            "VG094:1"
        dashboardState.value =
            dashboardState.value.copy(isPowerOn = !powerState)
        return commandStr
    }

    open fun resetEnergyLimitCounter() {
        // Nothing is sent while no stored value of at least 7 characters exists.
        if ((dashboardState.value.energyLimitData?.length ?: 0) < 7) return
        val message = buildEnergyLimitResetCommand()
        updateEnergyLimit(parseCommandArgumentFromResponse(message))
        sendCommand(BleCommand(2017, message))
        addSavingDisabledCommand(1018)
    }

    open fun sendSleepTimerOff() {
        // The all-zero payload turns the timer off locally through updateSleepTimer. When
        // sleepTimerData already holds it, the local step is skipped but the command still goes
        // out.
        val commandString = "VG295:00000000"
        updateSleepTimer(parseCommandArgumentFromResponse(commandString))
        sendCommand(BleCommand(2003, commandString))
        addSavingDisabledCommand(1004)
    }

    fun updateUiState(newState: BluetoothScanState) {
        uiState.value = newState
    }

    override fun onStateChanged(newState: OtaUpdateState) {
        infoState.value = newState
    }

    open suspend fun readSyncStatus() = dataStoreRepository.isShowPlugCoachMark()

    private fun withInfoParam(nousDeviceParams: CommunicationArgs) {
        nousDeviceParams.nousRepository = nousRepository
        nousDeviceParams.apiUtil = apiUtil
        nousDeviceParams.gson = gson
        nousDeviceParams.otaUpdateRepository = deviceRepository
    }

    /**
     * energyLimitData must have at least 7 characters, or setCharAt throws. Zeroing index 6 clears both
     * counter reset flags once the result goes through updateEnergyLimit.
     */
    fun buildEnergyLimitResetCommand(): String {
        val energyLimitData = StringBuilder(dashboardState.value.energyLimitData ?: "")
        energyLimitData.setCharAt(6, '0')
        return "VG192:$energyLimitData"
    }

    /**
     * Checking is set on the calling thread before the IO coroutine starts, so observers see it at
     * once. deviceInfo must be non-null, or the !! throws inside the coroutine.
     */
    open fun configureLastSyncDate(currentDate: String) {
        configureState.value = UpdateState.Checking
        viewModelScope.launch(Dispatchers.IO) {
            val request = ConfigureProductRequest(
                userAssetsId = deviceInfo!!.userAssetsId, energySyncTime = currentDate
            )
            val result: ApiResult<ConfigureProductResponse> = apiUtil.safeApiCall {
                configureProductUseCase.configureProduct(request)
            }
            when (result) {
                is ApiResult.SuccessResult -> {
                    // On success the sync flag is saved, the stored last sync date becomes
                    // currentDate, the local history is zeroed and VG045:0 is sent as 2004.
                    dataStoreRepository.saveSyncStatus(true)
                    deviceInfo!!.lastEnergySyncDate = currentDate
                    resetLevels()
                    sendCommand(BleCommand(2004, "VG045:0"))
                    // 1014 is the read id routed to updateEnergyHistory, whose field resetLevels
                    // has just zeroed.
                    addSavingDisabledCommand(1014)
                    configureState.value =
                        UpdateState.UpdateSuccess(result.value.message)
                }

                is ApiResult.HttpError -> {
                    val httpNotReachable = result.message
                    // The HTTP error message must be non-null here, because a null reaches !! and
                    // throws.
                    configureState.value = httpNotReachable?.let { UpdateState.UpdateFailed(it) }!!
                }

                is ApiResult.ExceptionResult -> {
                    val networkErrorString = resources.getString(R.string.network_error_not_reachable)
                    configureState.value = UpdateState.UpdateFailed(networkErrorString)
                }
            }
        }
    }

    fun setLoadState(state: LoadState) {
        scheduleState.value = state
    }

    open fun sendLoopTimerOff() {
        // The local loop timer is cleared to all zeros before write 2011 is sent and 1003, the id
        // routed to updateLoopTimer, is registered.
        updateLoopTimer(parseCommandArgumentFromResponse("VG302:0000000000"))
        val message: String = "VG302:0000000000"
        val command = BleCommand(2011, message)
        sendCommand(command)
        addSavingDisabledCommand(1003)
    }

    /**
     * Hours other than 1, 2, 4 and 6 send the one-hour command. hour must still parse as an Int
     * for updateSleepTimerSelection.
     */
    open fun sendHourCommand(hour: String) {
        val timerCommand = when (hour) {
            "1" -> "VG295:10100000"
            "2" -> "VG295:10200000"
            "4" -> "VG295:10400000"
            "6" -> "VG295:10600000"
            else -> "VG295:10100000"
        }
        // hour.toInt() runs before anything is sent, so a non-numeric hour throws and no command
        // goes out.
        updateSleepTimerSelection(hour.toInt(), timerCommand)
        val command = BleCommand(2003, timerCommand)
        sendCommand(command)
        addSavingDisabledCommand(1004)
    }

    open fun togglePower() {
        // The power flag is flipped before the command is built, so the command matches the new
        // state. 1001 is the read id routed to updatePowerState.
        val powerCommand = togglePowerState()
        val command = BleCommand(2002, powerCommand)
        sendCommand(command)
        addSavingDisabledCommand(1001)
        // The sleep timer off payload starts with 0, so it also turns isSleepTimerEnabled off locally.
        if ((dashboardState.value).isSleepTimerEnabled) sendSleepTimerOff()
    }

    open fun sendModeCommand(mode: Int) {
        // updateNumericMode stores mode as given, while values outside 0 to 2 send VG303:0. So for
        // 5 the local powerOnState is 5 and the device receives 0. 1020 is the read id routed to
        // updatePowerOnState.
        updateNumericMode(mode)
        val finalModeType = when (mode) {
            0 -> "VG303:0"
            1 -> "VG303:1"
            2 -> "VG303:2"
            else -> "VG303:0"
        }
        val command = BleCommand(2012, finalModeType)
        sendCommand(command)
        addSavingDisabledCommand(1020)
    }

    fun updateNumericMode(mode: Int) {
        dashboardState.value =
            dashboardState.value.copy(powerOnState = mode)
    }

    open fun sendCommandWithDates(command: String, startDate: String, endDate: String) {
        // Runs in this order: local dates, the caller-built command as write 2016 with 1002
        // registered, then sendModeCommand(0), which sends a second command.
        updateDateRange(startDate, endDate)
        val bleCommand = BleCommand(2016, command)
        sendCommand(bleCommand)
        addSavingDisabledCommand(1002)
        sendModeCommand(0)
    }

    open fun sendScheduleCommand(
        item: LoopTimerItem, mode: String
    ) {
        // The Pair's first value picks the VG303 mode: 0 when the item's time was placed as the
        // off time, 1 when it was the on time. The loop timer write goes out before the mode
        // command.
        val scheduleInfo = preparingPlugScheduleCommand(item, mode)
        val loopCount = scheduleInfo.first
        val cmdStr = scheduleInfo.second
        updateLoopTimer(parseCommandArgumentFromResponse(cmdStr))
        val command = BleCommand(2010, cmdStr)
        sendCommand(command)
        addSavingDisabledCommand(1003)
        sendModeCommand(loopCount)
    }

    open fun sendSensorCommand(enable: Boolean) {
        // enable true sends "VG300:0000" and false sends "VG300:1000". The local itds is set to
        // the opposite of enable before sending.
        updateMuteFlag(enable)
        val mask = if (enable) "VG300:0000" else "VG300:1000"
        val command = BleCommand(2015, mask)
        sendCommand(command)
        addSavingDisabledCommand(1019)
    }

    open fun turnOnOffSchedule(response: String) {
        // Shows Retrying, sends schedule write 2005 and sets Paged after 4000 ms whatever the
        // reply; no read id is registered. The delay runs in a new CoroutineScope, so it is not
        // cancelled along with viewModelScope.
        setLoadState(LoadState.Retrying)
        val command = BleCommand(2005, "VG004:$response")
        sendCommand(command)
        CoroutineScope(Dispatchers.IO).launch {
            delay(4000L)
            setLoadState(LoadState.Paged)
        }
    }

    open fun sendChildLockCommand(enable: Boolean) {
        // The local lock flag is set first, then write 2022 is sent with 1023, the id routed to
        // updateChildLock. childLockData is left as it is, so a differing echo is parsed in full.
        setChildLockOn(enable)
        val commandArg = if (enable) "VG278:1" else "VG278:0"
        val command = BleCommand(2022, commandArg)
        sendCommand(command)
        addSavingDisabledCommand(1023)
    }

    /**
     * Writes holidayModeStatus, the same field that updateHolidayMode derives from
     * isDateRangeValid.
     */
    fun setConnectedFlag(isConnected: Boolean) {
        dashboardState.value =
            dashboardState.value.copy(holidayModeStatus = isConnected)
    }

    /**
     * Clears isHolidayModeAdded locally without sending anything, unlike endHolidayMode.
     */
    fun setReminder() {
        dashboardState.value =
            dashboardState.value.copy(isHolidayModeAdded = false)
    }

    fun setChildLockOn(data: Boolean) {
        dashboardState.value =
            dashboardState.value.copy(isChildLockOn = data)
    }
}
