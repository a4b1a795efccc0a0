/*
 * Holds the live dashboard state of one stabilizer-type device and keeps it in step with readings
 * that arrive over Bluetooth or as cloud pushes. Incoming replies come through the communication
 * helper's data state, collected in onConnected, which routes each reply by command id to a
 * setter; each setter validates the raw string and writes a new StabilizerDashboardData copy into
 * dashboardData, skipping unchanged or malformed values. The send methods first update
 * dashboardData locally, then queue a BleCommand and pass the matching read id to
 * addSavingDisabledCommand. A handshake reply triggers a fixed batch, whose last reply requests
 * the batch for the current tab in tabStateFlow; that batch's last reply marks the tab loaded and
 * returns the UI to Idle. Alarm bits decoded by setStatusBits drive updateErrorDialogState, and
 * configureProduct sends a tariff change to the server.
 */
package app.dashboard2

import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.model.BottomSheetSelectionItem
import com.google.gson.Gson
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smart.webservice.configure.ConfigureProductResponse
import com.lorriro.smartv2.R
import app.ble.BleCommand
import command.DashboardCommands
import app.communication.CommunicationArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.logging.Logger2
import stabilizer2.StabilizerDashboardData
import app.network.ApiResult
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.ProductDataSource
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import app.state.DataState
import app.state.DeviceState
import app.state.NousInfoState
import app.state.LoadState
import app.state.OtaUpdateState
import app.state.UpdateState
import app.state2.BluetoothState
import app.state2.ErrorDialogState
import app.state2.SessionState
import app.service.CommonUtils
import app.geofence.GeofenceDbRepository
import app.util.getErrorMessage
import util.ViewBindings
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Every state flow is passed in rather than created here, so whoever builds this view model holds
 * the same instances and sees each write made below.
 */
open class StabilizerDashboardViewModel(
    val tabStateFlow: MutableStateFlow<SessionState>,
    val deviceStateFlow: MutableStateFlow<DeviceState>,
    val uiStateFlow: MutableStateFlow<BluetoothState>,
    val dashboardData: MutableStateFlow<StabilizerDashboardData>,
    val nousRepository: NousRepository,
    val apiUtil: ApiUtil,
    val pageStateFlow: MutableStateFlow<LoadState>,
    val gson: Gson,
    val productDataSource: ProductDataSource,
    val dataStoreRepository: DataStoreRepository,
    val errorDialogStateFlow: MutableStateFlow<ErrorDialogState>,
    val appResources: Resources,
    val otaUpdateStateFlow: MutableStateFlow<OtaUpdateState>,
    val otaUpdateDataSource: OtaUpdateDataSource,
    val myProductsDbRepository: MyProductsDbRepository,
    val updateStateFlow: MutableStateFlow<UpdateState>
) : BaseDashboardViewModel() {

    companion object {
        /**
         * The helpers are static so Java callers can use them without an instance.
         */
        @JvmStatic
        fun parseCommaList(value: String): List<String> {
            // Splits on commas with any surrounding whitespace and drops entries equal to "OFF";
            // for example "OFF , 20,22" gives ["20", "22"], and an empty string gives a single
            // empty entry.
            return Regex("\\s*,\\s*").split(value)
                .filterNot { it == "OFF" }
                .toList()
        }

        @JvmStatic
        fun isDisabledTariff(value: String?): Boolean {
            if (value.isNullOrEmpty()) return false
            // With no colon, substringAfter returns the whole value. "cust:OFF,24" gives parts
            // ["OFF", "24"] and returns true, "cust:20,24" returns false, and any value containing
            // ".tx" returns true. Entries must match exactly, so " 24" with a space does not
            // count.
            val parts = value.substringAfter(":", value).split(",")
            return ((parts.contains("OFF") && parts.contains("24")) || value.contains(".tx"))
        }

        @JvmStatic
        fun resetUpdateState(viewModel: StabilizerDashboardViewModel) {
            // configureProduct moves the state on to Available and then to a success or failure
            // result; this puts it back to Checking.
            viewModel.updateStateFlow.value = UpdateState.Checking
        }
    }

    /** The solar tariff the energy tab has selected. */
    var selectedTariff: BottomSheetSelectionItem? = null

    /** The stored geofences, whose rows for this product the smart-settings screen deletes; set by the view-model factory. */
    lateinit var geofenceRepository: GeofenceDbRepository

    /**
     * Counts consecutive 1112 replies that failed the tariff check; onConnected resets it when a
     * reading is accepted, and each init method resets it before a new connection.
     */
    var retryCount: Int = 0

    /**
     * Read-only views over the same injected flows, so collectors see every write made through the
     * mutable versions.
     */
    val dashboardStateView: StateFlow<StabilizerDashboardData> = dashboardData
    val bluetoothStateFlow: StateFlow<BluetoothState> = uiStateFlow
    val errorDialogState: StateFlow<ErrorDialogState> = errorDialogStateFlow
    val otaUpdateState: StateFlow<OtaUpdateState> = otaUpdateStateFlow
    /**
     * Set to true when the last reply of the matching tab batch arrives, or all at once by a cloud
     * push; this class only ever sets them to true.
     */
    val _inactiveTabLoaded = MutableStateFlow(false)
    val inactiveTabLoaded: StateFlow<Boolean> = _inactiveTabLoaded
    val _activeTabLoaded = MutableStateFlow(false)
    val activeTabLoaded: StateFlow<Boolean> = _activeTabLoaded
    val _closedTabLoaded = MutableStateFlow(false)
    val closedTabLoaded: StateFlow<Boolean> = _closedTabLoaded
    val updateState: StateFlow<UpdateState> = updateStateFlow
    val pageState: StateFlow<LoadState> = pageStateFlow

    fun setDisplayBrightness(value: String) {
        // Accepts only a single digit that differs from the current value; "7" over a stored 3
        // gives 7, while "10" or "a" keeps the stored brightness.
        val countValue = if (value != dashboardData.value.displayBrightness.toString() && value.length == 1 && value.all { it.isDigit() } ) value.toInt() else dashboardData.value.displayBrightness
        dashboardData.value = dashboardData.value.copy(displayBrightness = countValue)
    }

    fun setStatusBits(value: String) {
        // A value such as "12.5" passes this check but fails toInt below, so bStatus stays 0 and
        // every alarm ends up cleared.
        if (value == dashboardData.value.alarmData || !value.all { it.isDigit() || it == '.' }) return
        val currentState = dashboardData.value
        // All ten flags are cleared on the current errorAlarm first, so only the one flag chosen
        // below is true afterwards.
        val alarms = dashboardData.value.errorAlarm.apply {
            isDelayMode = false
            isMainsLowVoltage = false
            isMainsHighVoltage = false
            isFuseBlown = false
            isOverTemperatureCutOff = false
            isErrorCode1 = false
            isErrorCode2 = false
            isOverCurrent = false
            isEnergyLimit = false
            isFilterClean = false
        }
        var bStatus = 0
        try {
            bStatus = value.toInt()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        var binVal = "0000000000000000"
        try {
            // OR-ing in 65536 forces a 17-digit binary string, so substring(1) leaves exactly 16
            // digits with leading zeros, index 0 being bit 15 and index 15 being bit 0. For
            // bStatus 32 this gives "0000000000100000", so binVal[10] is '1'.
            binVal = Integer.toBinaryString((65536 or bStatus)).substring(1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Only the highest-priority alarm bit is raised
        if (binVal[15] == '1') {
            // Checks run from bit 0 (index 15) to bit 5, then bits 6 to 13; bits 1 to 4, 14 and 15
            // are never read. A value of 33 has bits 0 and 5 set but raises only isDelayMode.
            alarms.isDelayMode = true
        } else if (binVal[10] == '1') {
            alarms.isMainsLowVoltage = true
        } else if (binVal[9] == '1') {
            alarms.isMainsHighVoltage = true
        } else if (binVal[8] == '1') {
            alarms.isFuseBlown = true
        } else if (binVal[7] == '1') {
            alarms.isOverTemperatureCutOff = true
        } else if (binVal[6] == '1') {
            alarms.isErrorCode1 = true
        } else if (binVal[5] == '1') {
            alarms.isErrorCode2 = true
        } else if (binVal[4] == '1') {
            alarms.isOverCurrent = true
        } else if (binVal[3] == '1') {
            alarms.isEnergyLimit = true
        } else if (binVal[2] == '1') {
            alarms.isFilterClean = true
        }

        // The raw string is kept in alarmData so a repeat of the same reading returns at the first
        // guard.
        dashboardData.value = currentState.copy(
            alarmData = value,
            errorAlarm = alarms
        )
    }

    fun setEnergyLimitMode(value: String) {
        // Only stores the raw 15-character string; setEnergyLimit parses the same kind of value
        // into its fields.
        if (value != dashboardData.value.energyLimitMode && value.length == 15 && value.all { it.isDigit() || it == '.' }
        ) dashboardData.value = dashboardData.value.copy(energyLimitMode = value)
    }

    fun setWifiMacId(value: String) {
        // Needs exactly 12 characters that also pass CommonUtils.isHexString.
        if (value.length != 12 || !CommonUtils.isHexString(value) || value == dashboardData.value.wifiMacId) return
        dashboardData.value = dashboardData.value.copy(wifiMacId = value)
    }

    fun setAcWorkMode(data: String) {
        // Requires exactly 12 digits. For "001241320251": digit 2 gives standbyValue 1, digits 3–4
        // give temperature 24, digit 5 gives both isPowerOn true and acPowerValue 1, digit 6 gives
        // acMode 3, digit 7 gives fanSpeed 2, digits 9–10 give sleepModeMaxTemp 25 and digit 11
        // gives sleepMode true; digits 0, 1 and 8 are not read.
        if (data.length != 12 || data.contains(",") || !TextUtils.isDigitsOnly(data)) return
        val currentState = dashboardData.value
        val statusActive = data[5].digitToInt() == 1
        val statusDigit2 = data[2].digitToInt()
        val statusDigit5 = data[5].digitToInt()
        val statusDigit6 = data[6].digitToInt()
        val statusDigit7 = data[7].digitToInt()
        val statusDigits34 = "${data[3]}${data[4]}".toInt()
        val statusFlag11 = data[11].digitToInt() == 1
        val statusDigits910 = "${data[9]}${data[10]}".toInt()
        dashboardData.value = currentState.copy(
            isPowerOn = statusActive,
            acWorkMode = data,
            standbyValue = statusDigit2,
            acPowerValue = statusDigit5,
            fanSpeed = statusDigit7,
            acMode = statusDigit6,
            temperature = statusDigits34,
            sleepMode = statusFlag11,
            sleepModeMaxTemp = statusDigits910
        )
    }

    fun applyTemperatureToAcWorkMode() {
        val statusData = dashboardData.value.acWorkMode
        // Overwrites characters 3 and 4 with the stored temperature: "001241320251" with
        // temperature 26 becomes "001261320251". The temperature must have two digits for the
        // string to keep the 12-character length setAcWorkMode checks; a null acWorkMode stays
        // null.
        val updated = statusData?.replaceRange(3, 5, dashboardData.value.temperature.toString())?.toString()
        dashboardData.value = dashboardData.value.copy(acWorkMode = updated, temperature = dashboardData.value.temperature)
    }

    fun setTotalEnergy(value: String) {
        // Allows at most 6 characters of digits and dots, e.g. "1234.5"; an empty string also
        // passes if it differs from the stored value.
        if (value != dashboardData.value.totalEnergy && value.length <= 6 && value.all { it.isDigit() || it == '.' }) dashboardData.value = dashboardData.value.copy(totalEnergy = value)
    }

    fun setHolidayMode(value: String) {
        // Needs exactly 29 digits; digit 0 says whether a schedule is set, the dates come from
        // ViewBindings, and holidayModeStatus comes from checking that range against the flag.
        if (value == dashboardData.value.holidayMode || value.length != 29 || !value.all { it.isDigit() }) return
        val scheduleEnabled = value[0].digitToInt() == 1
        val startDate = ViewBindings.extractStartDate(value)
        val endDate = ViewBindings.extractEndDate(value)
        dashboardData.value = dashboardData.value.copy(
            holidayMode = value,
            isHolidayModeAdded = scheduleEnabled,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate,
            holidayModeStatus = ViewBindings.isDateRangeValid(startDate, endDate, scheduleEnabled)
        )
    }

    fun setInputVoltage(value: String) {
        // Readings must be below 1000, so "230.5" is stored and "1200" is ignored; both call sites
        // pass only non-blank values.
        if (value != dashboardData.value.inputVoltage && value.all { it.isDigit() || it == '.' } && value.toFloat() < 1000){
            dashboardData.value = dashboardData.value.copy(inputVoltage = value)
        }
    }

    fun setSsidName(value: String) {
        // Stores any differing value; the tariff format and retry checks for 1112 replies are done
        // in onConnected before this is called.
        if (value != dashboardData.value.ssidName) dashboardData.value = dashboardData.value.copy(ssidName = value)
    }

    fun setRemoteControl(value: String) {
        if (value != dashboardData.value.remoteControl ) dashboardData.value = dashboardData.value.copy(remoteControl = value)
    }

    fun setOutputVoltage(value: String) {
        if (value != dashboardData.value.outputVoltage && value.all { it.isDigit() || it == '.' } &&  value.toFloat() < 1000){
            dashboardData.value = dashboardData.value.copy(outputVoltage = value)
        }
    }

    fun setInstallationDate(value: String) {
        if (value != dashboardData.value.installationDate) {
            dashboardData.value = dashboardData.value.copy(installationDate = value)
        }
    }

    fun setScheduledDays(value: String) {
        // A blank reading clears the stored days instead of being checked.
        if (value.isBlank()) {
            dashboardData.value = dashboardData.value.copy(scheduledDay = "")
            return
        }
        val formattedName = value.removeUChars()
        if (dashboardData.value.scheduledDay != formattedName) {
            // A value that becomes blank after removeUChars is stored without the code check.
            if (formattedName.isBlank() || ViewBindings.isValidPumpCode(formattedName)) dashboardData.value =
                dashboardData.value.copy(scheduledDay = formattedName)
        }
    }

    fun setSchedules(value: String) {
        // A blank reading clears the stored schedules; an empty result after removeUChars is also
        // stored without the checks.
        if (value.isBlank()) {
            dashboardData.value = dashboardData.value.copy(scheduleSetting = "")
            return
        }
        val tc = value.removeUChars()
        if (dashboardData.value.scheduleSetting != tc) {
            // Each code must start with its 1-based position as two digits
            if (tc.isEmpty() || ViewBindings.isValidPumpCodeAlt(tc) && tc.split(",").withIndex()
                    .all { (index, code) -> index + 1 == code.substring(0, 2).toInt() }
            ) dashboardData.value = dashboardData.value.copy(scheduleSetting = tc)
        }
    }

    fun setWifiFirmwareVersion(value: String) {
        if (value != dashboardData.value.wifiFirmwareVersion) dashboardData.value = dashboardData.value.copy(wifiFirmwareVersion = value)
    }

    fun setRunTimeHistory(scheduleTimerList: String) {
        if (scheduleTimerList == dashboardData.value.runTimeHistory) return
        // Needs exactly seven comma-separated entries of digits or dots, such as
        // "1.2,0,3,4,5,6,7"; six entries are rejected, and empty entries pass the character check.
        if (scheduleTimerList.split(",").size != 7 || !scheduleTimerList.split(",")
                .all { it.all { it.isDigit() || it == '.' } }) return
        dashboardData.value = dashboardData.value.copy(runTimeHistory = scheduleTimerList)
    }

    fun setEnergyHistory(scheduleList: String) {
        if (scheduleList == dashboardData.value.energyHistory) return
        // Same rule as setRunTimeHistory: exactly seven entries of digits or dots.
        if (scheduleList.split(",").size != 7 || !scheduleList.split(",")
                .all { it.all { it.isDigit() || it == '.' } }) return
        dashboardData.value = dashboardData.value.copy(energyHistory = scheduleList)
    }

    fun setEnergyLimit(data: String) {
        // Requires exactly 15 digits. For "030001610050100": digits 0–2 "030" become
        // energyLimitDuration, 3–5 "001" energyLimitUnit, digit 6 '6' makes both isEnergyLimitOn
        // and isLimitCrossed true (a '2' would set only isEnergyLimitOn), digit 7 '1' sets
        // isRepeatModeOn, 8–10 "005" energyLimitRemainingTime and 11–14 "0100"
        // energyLimitRemainingUnit.
        if (data.length != 15 || !data.all { it.isDigit() }) return
        val isMode6 = (if (data.length <= 6) ' ' else data[6]).toString().toInt() == 6
        val isMode2 = (if (data.length <= 6) ' ' else data[6]).toString().toInt() == 2
        val currentState = dashboardData.value
        val infoPrefix = data.substring(0, 3)
        val infoSecond = data.substring(3, 6)
        val infoEnabled = isMode2 || isMode6
        val infoFlag = (if (data.length > 7) data[7] else ' ').toString().toInt() == 1
        val infoSuffix = data.substring(11, 15)
        val infoMiddle = data.substring(8, 11)
        dashboardData.value = currentState.copy(
            energyLimitData = data,
            isEnergyLimitOn = infoEnabled,
            energyLimitRemainingUnit = infoSuffix,
            energyLimitRemainingTime = infoMiddle,
            isRepeatModeOn = infoFlag,
            energyLimitDuration = infoPrefix,
            energyLimitUnit = infoSecond,
            isLimitCrossed = isMode6
        )
    }

    fun setPageState(state: LoadState) {
        pageStateFlow.value = state
    }

    open fun sendSleepMode(statusCode: Int, commandType: String, flag: Boolean) {
        // statusCode is stored as the sleep mode's maximum temperature, while commandType is the
        // complete VG007 payload built by the caller; acWorkMode is not updated here.
        dashboardData.value = dashboardData.value.copy(sleepMode = flag)
        dashboardData.value = dashboardData.value.copy(sleepModeMaxTemp = statusCode)
        // The local state is set before the command is queued. Id 1007 is then handed to
        // addSavingDisabledCommand, and onConnected applies replies only for ids that
        // wasRecentlySent does not report.
        sendCommand(BleCommand(2005, "VG007:" + commandType))
        addSavingDisabledCommand(1007)
    }

    /**
     * The stored acWorkMode is rebuilt locally from the new temperature, but the payload sent is
     * commandType exactly as the caller built it.
     */
    open fun sendTemperature(statusCode: Int, commandType: String) {
        dashboardData.value = dashboardData.value.copy(temperature = statusCode)
        // statusDigits34 must be stored before applyTemperatureToAcWorkMode, which splices it into statusData.
        applyTemperatureToAcWorkMode()
        sendCommand(
            BleCommand(
                2005,
                "VG007:" + commandType
            )
        )
        addSavingDisabledCommand(1007)
    }

    open fun sendAcMode(statusCode: Int, commandType: String) {
        // commandType is both the new local acWorkMode and the sent payload, so the stored
        // 12-character string matches what the device received.
        dashboardData.value = dashboardData.value.copy(acWorkMode = commandType, acMode = statusCode)
        sendCommand(BleCommand(2005, "VG007:" + commandType))
        addSavingDisabledCommand(1007)
    }

    open fun sendFanSpeed(statusCode: Int, commandType: String) {
        // Same pattern as sendAcMode, with the fan speed stored alongside the new acWorkMode.
        dashboardData.value = dashboardData.value.copy(acWorkMode = commandType, fanSpeed = statusCode)
        sendCommand(BleCommand(2005, "VG007:" + commandType))
        addSavingDisabledCommand(1007)
    }

    open fun sendDisplayBrightness(statusCode: Int) {
        // countValue is stored unchecked here, unlike setDisplayBrightness, which keeps only a single
        // digit.
        dashboardData.value = dashboardData.value.copy(displayBrightness = statusCode)
        sendCommand(
            BleCommand(
                2001,
                "VG160:" + statusCode
            )
        )
        // 1009 is the read id whose replies feed setDisplayBrightness in onConnected.
        addSavingDisabledCommand(1009)
    }

    /**
     * Only the flag is cleared; holidayMode keeps its old string, so a 1008 reply equal to that
     * string returns early in setHolidayMode and does not restore the flag. No id is passed to
     * addSavingDisabledCommand here.
     */
    open fun clearHolidayMode() {
        dashboardData.value = dashboardData.value.copy(isHolidayModeAdded = false)
        sendCommand(BleCommand(2006, "VG273:0"))
    }

    open fun sendAcWorkMode(realReading: String) {
        // setAcWorkMode gets the untrimmed reading and returns early unless it is exactly 12
        // digits, so surrounding whitespace skips the local update while the trimmed command is
        // still sent.
        setAcWorkMode(realReading)
        sendCommand(BleCommand(2005, "VG007:" + realReading.trim()))
        addSavingDisabledCommand(1007)
    }

    fun setUiState(state: BluetoothState) {
        uiStateFlow.value = state
    }

    final override fun onStateChanged(newState: OtaUpdateState) {
        otaUpdateStateFlow.value = newState
    }

    fun configureProduct(value: String) {
        // Available is set before the request starts; the coroutine below replaces it with
        // UpdateSuccess or UpdateFailed.
        updateStateFlow.value = UpdateState.Available
        viewModelScope.launch(Dispatchers.IO) {
            val request = ConfigureProductRequest(
                userAssetsId = deviceInfo!!.userAssetsId,
                unit = value
            )
            Logger2.debug("AddProductViewModel", "Configure Product Request : ${gson.toJson(request)}")
            when (val response = apiUtil.safeApiCall {
                productDataSource.configureProduct(request)
            }) {
                is ApiResult.SuccessResult -> {
                    Logger2.debug("Tariff Updated")
                    // The flag is set before the success state so anything reacting to
                    // UpdateSuccess already sees it.
                    dataStoreRepository.setMandatoryMyProductsApiCall(true)
                    updateStateFlow.value = UpdateState.UpdateSuccess(
                        (response.value as ConfigureProductResponse).message
                    )
                }

                is ApiResult.HttpError -> {
                    Logger2.debug("Tariff Update Failed - Error")
                    updateStateFlow.value = response.message?.let { UpdateState.UpdateFailed(it) }!!
                }

                is ApiResult.ExceptionResult -> {
                    Logger2.debug("Tariff Update Failed - Exception")
                    // Exceptions such as lost connectivity map to a fixed network message instead
                    // of the exception text.
                    updateStateFlow.value =
                        UpdateState.UpdateFailed(appResources.getString(R.string.network_error_not_reachable))
                }
            }
        }
    }

    final override fun onSetupComplete() {
        viewModelScope.launch {
            // A StateFlow gives its current value to a new collector, so the current tab's batch
            // is requested once collection starts and again on each tab change, provided the data
            // state is Started or DataArrived.
            tabStateFlow.collect { tabState ->
                if (communicationHelper.dataState().value == DataState.Started || communicationHelper.dataState().value is DataState.DataArrived<*, *>) {
                    when (tabState) {
                        SessionState.Suspended -> {
                            communicationHelper.sendCommands(
                                DashboardCommands.suspendedCommands(),
                                true,
                                true,
                                false
                            )
                        }
                        SessionState.Inactive -> {
                            communicationHelper.sendCommands(
                                DashboardCommands.inactiveCommands(),
                                true,
                                true,
                                false
                            )
                        }
                        SessionState.Active -> {
                            communicationHelper.sendCommands(
                                DashboardCommands.activeCommands(),
                                true,
                                true,
                                false
                            )
                        }
                        SessionState.Closed -> {
                            communicationHelper.sendCommands(
                                DashboardCommands.closedCommands(),
                                true,
                                true,
                                false
                            )
                        }
                    }
                }
            }
        }
    }

    open fun sendEnergyLimit(command: String) {
        // The command is parsed locally first; 1119 is the read id that feeds setEnergyLimit,
        // while energyLimitMode is left for the next reading.
        setEnergyLimit(command)
        sendCommand(BleCommand(2010, "VG192:" + command))
        addSavingDisabledCommand(1119)
    }

    final override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for the life of viewModelScope; states other than NousInfoDataArrived are
            // ignored.
            infoCommunicationHelper.infoState().collect { stateValue ->
                if (stateValue is NousInfoState.NousInfoDataArrived) {
                    val infoValue = stateValue.data
                    Logger2.debug("StabilizerDashboardViewModel", "Info response : $infoValue")
                    // Only info messages prefixed "VG990:" reach handleOtaStatus.
                    if (infoValue.length >= 6 && infoValue.startsWith("VG990:")) {
                        handleOtaStatus(infoValue)
                    }
                }
            }
        }
    }

    final override fun onConnected() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher for the life of viewModelScope, and every setter called
            // below writes dashboardData from this coroutine.
            communicationHelper.dataState().collect { connectionState ->
                when (connectionState) {
                    DataState.Stopped -> {
                        setUiState(BluetoothState.Connecting)
                    }
                    DataState.Started -> {
                        // The serial number goes out with id 2003; its reply triggers the
                        // handshake batch in the 2003 branch below, and the 1006 reply at the end
                        // of that batch requests the current tab's batch.
                        communicationHelper.sendCommand(BleCommand(2003, "SN:" + deviceSerialNumber), false, false, false)
                    }
                    is DataState.DataArrived<*, *> -> {
                        val response = connectionState.data
                        val command = connectionState.lastCommand
                        // Only string replies to a BleCommand are handled; anything else is
                        // dropped without changing state or advancing the batches.
                        if (response is String && command is BleCommand<*>) {
                            val id = command.commandId
                            // Ids reported by wasRecentlySent skip the state update but
                            // still go through the sequencing below, so batches keep advancing.
                            if (!wasRecentlySent(id)) {
                                when (id) {
                                    1001 -> if (response.isNotBlank()) setStatusBits(response)
                                    1002 -> if (response.isNotBlank()) setEnergyLimitMode(response)
                                    1003 -> if (response.isNotBlank() && response != dashboardData.value.firmwareVersion) dashboardData.value = dashboardData.value.copy(firmwareVersion = response)
                                    1004 -> if (response.isNotBlank()) setSsidName(response)
                                    1005 -> if (response.isNotBlank()) setWifiFirmwareVersion(response)
                                    1006 -> if (response != dashboardData.value.wifiMacId && response.length == 12 && CommonUtils.isHexString(response)) {
                                        setWifiMacId(response)
                                    }
                                    1007 -> if (response.isNotBlank()) setAcWorkMode(response)
                                    1008 -> setHolidayMode(response)
                                    1009 -> if (response.isNotBlank()) setDisplayBrightness(response)
                                    1110 -> if (response.isNotBlank()) setInputVoltage(response)
                                    1111 -> if (response.isNotBlank()) setOutputVoltage(response)
                                    1112 -> if (response.isNotEmpty()) {
                                        // "cust:OFF,24" passes and isDisabledTariff is true, so it
                                        // is stored at once. "cust:20,22" passes the format but is
                                        // not disabled, and plain "cust" is valid but has no
                                        // colon, so both count toward retryCount. "plan.tx" passes
                                        // both checks.
                                        val isValidTariff = if (response == "cust") {
                                            true
                                        } else if (response.startsWith("cust:")) {
                                            // Custom values other than OFF must be numbers from 18 to 30
                                            !response.endsWith(",") && response.replace("cust:", "").split(",")
                                                .filter { it != "OFF" }
                                                .all { it.all { ch -> ch.isDigit() } && it.toInt() >= 18 && it.toInt() <= 30 }
                                        } else {
                                            response.endsWith(".tx")
                                        }
                                        if (isValidTariff && isDisabledTariff(response)) {
                                            retryCount = 0
                                            setRemoteControl(response)
                                        } else if (++retryCount == 5) {
                                            // Accept the reading after five unconfirmed attempts
                                            retryCount = 0
                                            setRemoteControl(response)
                                        }
                                    } else if (++retryCount == 5) {
                                        retryCount = 0
                                        setRemoteControl(response)
                                    }
                                    1113 -> if (response.isNotBlank()) setEnergyHistory(response)
                                    1114 -> if (response.isNotBlank()) setRunTimeHistory(response)
                                    // setTotalEnergy repeats this character check and also limits
                                    // the reading to 6 characters.
                                    1115 -> if (response.all { it.isDigit() || it == '.' }) setTotalEnergy(response)
                                    // No blank check for 1116 to 1118: the schedule setters clear
                                    // their field on a blank reply, and setInstallationDate stores
                                    // any differing value, including an empty one.
                                    1116 -> setScheduledDays(response)
                                    1117 -> setSchedules(response)
                                    1118 -> setInstallationDate(response)
                                    1119 -> if (response.isNotBlank()) setEnergyLimit(response)
                                }
                            }
                            when (id) {
                                1006 -> {
                                    // 1006 is the last id of the handshake batch, so its reply
                                    // starts the batch for whichever tab is current.
                                    val commands = when (tabStateFlow.value) {
                                        SessionState.Suspended -> DashboardCommands.suspendedCommands()
                                        SessionState.Inactive -> DashboardCommands.inactiveCommands()
                                        SessionState.Active -> DashboardCommands.activeCommands()
                                        SessionState.Closed -> DashboardCommands.closedCommands()
                                    }
                                    communicationHelper.sendCommands(commands, true, true, false)
                                }
                                2003 -> {
                                    // The device clock is set from the phone's current time in its
                                    // default time zone, formatted as 14 digits with the year
                                    // first and a 24-hour clock.
                                    val time = Calendar.getInstance().time
                                    val commands = listOf(
                                        BleCommand(2004, "SN:" + deviceSerialNumber),
                                        BleCommand(2002, "VG008:" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(time)),
                                        BleCommand(1003, "read:VG012"),
                                        BleCommand(1004, "read:VG010"),
                                        BleCommand(1005, "read:VG136"),
                                        BleCommand(1006, "read:VG132")
                                    )
                                    communicationHelper.sendCommands(commands, false, false, false)
                                }
                                else -> {
                                    // Only the reply to the last command of the current tab's
                                    // batch counts as that batch finishing; any other id is
                                    // ignored here.
                                    val tabState = tabStateFlow.value
                                    if (tabState == SessionState.Suspended) {
                                        val commands = DashboardCommands.suspendedCommands()
                                        // A non-zero retryCount left by unconfirmed 1112 replies
                                        // holds back the Idle state and the welcome flag for this
                                        // batch; unlike the other tabs, no loaded flag is set.
                                        if (id == commands[commands.lastIndex].commandId && retryCount == 0) {
                                            if (uiStateFlow.value != BluetoothState.Idle) {
                                                setUiState(BluetoothState.Idle)
                                            }
                                            // isWelcome is set at most once, and only while
                                            // savingEnabled is true.
                                            if (savingEnabled && !dashboardData.value.isWelcome) {
                                                dashboardData.value = dashboardData.value.copy(isWelcome = true)
                                            }
                                            updateErrorDialogState()
                                        }
                                    } else if (tabState == SessionState.Inactive) {
                                        val commands = DashboardCommands.inactiveCommands()
                                        if (id == commands[commands.lastIndex].commandId) {
                                            _inactiveTabLoaded.value = true
                                            updateErrorDialogState()
                                            if (uiStateFlow.value != BluetoothState.Idle) {
                                                setUiState(BluetoothState.Idle)
                                            }
                                        }
                                    } else if (tabState == SessionState.Active) {
                                        val commands = DashboardCommands.activeCommands()
                                        if (id == commands[commands.lastIndex].commandId) {
                                            _activeTabLoaded.value = true
                                            updateErrorDialogState()
                                            if (uiStateFlow.value != BluetoothState.Idle) {
                                                setUiState(BluetoothState.Idle)
                                            }
                                        }
                                    } else if (tabState == SessionState.Closed) {
                                        val commands = DashboardCommands.closedCommands()
                                        if (id == commands[commands.lastIndex].commandId) {
                                            _closedTabLoaded.value = true
                                            updateErrorDialogState()
                                            if (uiStateFlow.value != BluetoothState.Idle) {
                                                setUiState(BluetoothState.Idle)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is DataState.Failure -> {
                        // The helper is destroyed before the failure is shown, so a new connection
                        // needs one of the init methods to start again.
                        communicationHelper.destroy()
                        val message = getErrorMessage(connectionState.errorType, appResources)
                        setUiState(BluetoothState.ConnectionFailed(message))
                    }
                    is DataState.NousDataArrived -> {
                        // A cloud push carries a snapshot whose fields go through the same setters
                        // as Bluetooth replies, so each reading passes the same validation.
                        val vg029 = connectionState.response.vg029
                        if (vg029 != null) {
                            val vg256 = vg029.vg256
                            if (!vg256.isNullOrBlank()) setStatusBits(vg256)
                            val vg136 = vg029.vg136
                            if (!vg136.isNullOrBlank()) setWifiFirmwareVersion(vg136)
                            val vg010 = vg029.vg010
                            if (!vg010.isNullOrBlank()) setSsidName(vg010)
                            val vg132 = vg029.vg132
                            if (!vg132.isNullOrBlank()) setWifiMacId(vg132)
                            val vg012 = vg029.vg012
                            if (!vg012.isNullOrBlank() && vg012 != dashboardData.value.firmwareVersion) {
                                dashboardData.value = dashboardData.value.copy(firmwareVersion = vg012)
                            }
                            val vg014 = vg029.vg014
                            if (!vg014.isNullOrBlank()) setInputVoltage(vg014)
                            // vg991 goes straight to setRemoteControl, without the format and retry
                            // checks used for 1112 replies.
                            vg029.vg991?.let { setRemoteControl(it) }
                            val vg192 = vg029.vg192
                            if (!vg192.isNullOrBlank()) setEnergyLimitMode(vg192)
                            val vg015 = vg029.vg015
                            if (!vg015.isNullOrBlank()) setOutputVoltage(vg015)
                            val vg251 = vg029.vg251
                            if (!vg251.isNullOrBlank()) setEnergyHistory(vg251)
                            val vg069 = vg029.vg069
                            if (!vg069.isNullOrBlank()) setRunTimeHistory(vg069)
                            val vg045 = vg029.vg045
                            if (!vg045.isNullOrBlank()) setTotalEnergy(vg045)
                            val vg160 = vg029.vg160
                            if (!vg160.isNullOrBlank()) setDisplayBrightness(vg160)
                            val vg197 = vg029.vg197
                            if (!vg197.isNullOrBlank()) setInstallationDate(vg197)
                            val vg011 = vg029.vg011
                            // Signal strength is kept only if made of digits and minus signs, such
                            // as "-67".
                            if (!vg011.isNullOrBlank() && vg011 != dashboardData.value.wifiStrength &&
                                vg011.all { it.isDigit() || it == '-' }
                            ) {
                                dashboardData.value = dashboardData.value.copy(wifiStrength = vg011)
                            }
                            val vg007 = vg029.vg007
                            if (!vg007.isNullOrBlank()) setAcWorkMode(vg007)
                            // These three are passed on even when blank: a blank vg030 or vg004
                            // clears the stored schedules, while a blank vg273 fails the 29-digit
                            // check in setHolidayMode.
                            vg029.vg273?.let { setHolidayMode(it) }
                            vg029.vg030?.let { setScheduledDays(it) }
                            vg029.vg004?.let { setSchedules(it) }
                            // The same vg192 value feeds both setEnergyLimitMode and setEnergyLimit;
                            // each applies its own 15-character check.
                            val infoData = vg029.vg192
                            if (!infoData.isNullOrBlank()) setEnergyLimit(infoData)
                        }
                        if (uiStateFlow.value != BluetoothState.Idle) {
                            setUiState(BluetoothState.Idle)
                        }
                        if (savingEnabled && !dashboardData.value.isWelcome) {
                            dashboardData.value = dashboardData.value.copy(isWelcome = true)
                        }
                        // A subscriber push carries all fields, so all three tabs are marked
                        // loaded at once. updateErrorDialogState runs after setStatusBits so the dialog
                        // reflects the new alarms.
                        _inactiveTabLoaded.value = true
                        _activeTabLoaded.value = true
                        _closedTabLoaded.value = true
                        updateErrorDialogState()
                        // Each push with a firmware version triggers an OTA check.
                        connectionState.response.vg029?.vg012?.let { checkOtaUpdate(it) }
                    }
                    else -> {}
                }
            }
        }
    }

    fun getEnergyHistory(): ArrayList<String>? {
        // Returns null when no history is stored, otherwise the comma-separated entries as a new
        // list.
        return dashboardData.value.energyHistory?.split(",")?.let {
            ArrayList(it)
        }
    }

    /**
     * Uses the same rule as isDisabledTariff on the stored remote control value.
     */
    fun isCurrentTariffDisabled(): Boolean = isDisabledTariff(dashboardStateView.value.remoteControl)

    fun updateErrorDialogState() {
        val alarms = dashboardData.value.errorAlarm
        // setStatusBits leaves at most one flag true, so normally one branch matches; this order
        // decides only when several are set. With no flag set the dialog state becomes NoError.
        when {
            alarms.isDelayMode -> {
                errorDialogStateFlow.value = ErrorDialogState.DelayMode()
            }

            alarms.isErrorCode2 -> {
                errorDialogStateFlow.value = ErrorDialogState.ErrorCode2()
            }

            alarms.isErrorCode1 -> {
                errorDialogStateFlow.value = ErrorDialogState.ErrorCode1()
            }

            alarms.isOverTemperatureCutOff -> {
                errorDialogStateFlow.value = ErrorDialogState.OverTempCutOff()
            }

            alarms.isFuseBlown -> {
                errorDialogStateFlow.value = ErrorDialogState.FuseBlown()
            }

            alarms.isMainsHighVoltage -> {
                errorDialogStateFlow.value = ErrorDialogState.MainsHighVoltage()
            }

            alarms.isMainsLowVoltage -> {
                errorDialogStateFlow.value = ErrorDialogState.MainsLowVoltage()
            }

            alarms.isOverCurrent -> {
                errorDialogStateFlow.value = ErrorDialogState.OverCurrent()
            }

            alarms.isEnergyLimit -> {
                errorDialogStateFlow.value = ErrorDialogState.EnergyLimit()
            }

            alarms.isFilterClean -> {
                errorDialogStateFlow.value = ErrorDialogState.FilterCleanNotification()
            }

            else -> {
                errorDialogStateFlow.value = ErrorDialogState.NoError
            }
        }

    }

    /**
     * Gives the base class the same read-only OTA state that onStateChanged writes.
     */
    final override val stateFlow: StateFlow<OtaUpdateState> get() = otaUpdateState

    open fun sendHolidayMode(command: String, startDate: String, endDate: String) {
        // The caller builds the whole command string; holidayModeStatus is left unchanged here and
        // is set separately through setHolidayModeActive. No id is passed to
        // addSavingDisabledCommand.
        dashboardData.value = dashboardData.value.copy(isHolidayModeAdded = true, holidayModeStartDate = startDate, holidayModeEndDate = endDate)
        sendCommand(BleCommand(2006, command))
    }

    open fun setHolidayModeActive(processing: Boolean) {
        dashboardData.value = dashboardData.value.copy(holidayModeStatus = processing)
    }

    fun hasNonTxTariff(): Boolean {
        val customerCode = dashboardStateView.value.remoteControl
        // False when no value is stored; true for an empty value or any value without ".tx", e.g.
        // "cust:20,22".
        return customerCode != null && (customerCode.isEmpty() || !customerCode.contains(".tx"))
    }

    fun hasValidCustomer(): Boolean {
        val customerCode = dashboardStateView.value.remoteControl
        // True for any non-blank value except exactly "cust", so "cust:20,22" counts.
        return !customerCode.isNullOrBlank() && customerCode.isNotEmpty() && customerCode != "cust"
    }

    open fun initBleCommunication(communicationArgs: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(BluetoothState.Connecting)
            // retryCount is reset so unconfirmed tariff replies from an earlier connection do not
            // count toward the five attempts.
            retryCount = 0
            startBleCommunication(communicationArgs)
        }
    }

    open fun initWiFiCommunication(communicationArgs: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(BluetoothState.Connecting)
            retryCount = 0
            // The cloud path gets this view model's repository, API helper, Gson and OTA data
            // source through the args before communication starts.
            communicationArgs.apply {
                this.nousRepository = this@StabilizerDashboardViewModel.nousRepository
                this.apiUtil = this@StabilizerDashboardViewModel.apiUtil
                this.gson = this@StabilizerDashboardViewModel.gson
                this.otaUpdateRepository = this@StabilizerDashboardViewModel.otaUpdateDataSource
            }
            startCloudCommunication(communicationArgs)
        }
    }

    suspend fun isGeofenceEnabledForAnyProduct(): Boolean {
        // Checks every stored product, not just this device.
        val products = myProductsDbRepository.dao.getAll()
        // A null isShared or isGeofenceOn does not count.
        return products.any { it.isShared == false && it.isGeofenceOn == true }
    }

    open suspend fun isShowCoachMark(): Boolean {
        // Reads the stored flag that decides whether the stabilizer coach mark is shown.
        return dataStoreRepository.isShowStabilizerCoachMark()
    }

    final override val resources: Resources
        get() = appResources
}
