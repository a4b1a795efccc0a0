/*
 * Keeps a heater's dashboard state in a shared MutableStateFlow, fills it from device status
 * strings, and sends user changes back as "VG" key:value commands. Incoming subscriber responses
 * are routed field by field through validating setters, and each setter replaces the data object
 * with a copy when the value passes its checks, usually only when it changed. Outgoing methods
 * first update the local state, then build a SocketCommand holding both the plain text and an
 * AES-encrypted Base64 form. dispatchCommands routes that command by the runtime type of the
 * active communication helper. Base-class connection callbacks launch collectors on
 * viewModelScope, fixed-delay timers move the command load state on, and updateWarningState turns
 * the error flags from the status bits into a single warning.
 */
package heater.ui

import android.content.res.Resources
import app.alert.ScanPhase
import app.alert.ScanState
import app.alert.WarningState
import app.ble.BleCommand
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import app.geofence.GeofenceDbRepository
import app.dashboard.IrisDashboardData
import app.dashboard2.BaseDashboardViewModel
import app.util.ByteUtils.compareDate
import app.util.ByteUtils.currentDate
import app.network.ApiUtil
import app.nous.communication.AesCipher
import app.nous.communication.NousCommunicationHelper
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.service.CommonUtils
import util.ViewBindings
import app.state.DeviceState
import app.state.LoadState
import app.state.LocationState
import app.state.OtaUpdateState
import app.logging.Logger2
import app.service.CommonUtils.isHexString
import com.google.gson.Gson
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.webservice.nous.SubscriberResponse
import com.lorriro.smartv2.R
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository
import java.util.Base64
import java.util.Locale

/**
 * Every state flow is supplied by the caller, so anything else holding the same instances sees
 * each write made here.
 */
open class HeaterDashboardViewModel(
    override val resources: Resources,
    val geofenceDbRepository: GeofenceDbRepository,
    val gson: Gson,
    val dataStoreRepository: DataStoreRepository,
    val myProductsDbRepository: MyProductsDbRepository,
    val nousRepository: NousRepository,
    val otaUpdateRepository: OtaUpdateDataSource,
    val apiUtil: ApiUtil,

    val sendStateFlow: MutableStateFlow<ScanPhase>,
    val sendStateFlowAlt: MutableStateFlow<DeviceState>,
    val mainStateFlow: MutableStateFlow<ScanState>,
    val dashboardState: MutableStateFlow<IrisDashboardData>,
    val commandStateFlow: MutableStateFlow<LoadState>,
    val warningStateFlow: MutableStateFlow<WarningState>,
    val otaStateFlow: MutableStateFlow<OtaUpdateState>,

    val locationStateFlow: MutableStateFlow<LocationState>
): BaseDashboardViewModel() {

    /**
     * Wall-clock milliseconds of the last dispatchCommands call, stamped before the transport is
     * chosen; it stays 0 until the first send.
     */
    var lastSendTime: Long = 0

    /**
     * A getter, not a copy: each read returns the constructor's dashboardState, so every copy(...)
     * assignment in this class replaces the value in that shared flow and notifies its collectors.
     */
    val dashboardDataFlow: MutableStateFlow<IrisDashboardData>
        get() = dashboardState
    private val warningSourceFlow = warningStateFlow
    val settingsFlow = mainStateFlow
    /**
     * Read-only view of otaStateFlow, exposed through stateFlow; onStateChanged writes the mutable
     * original, so its updates come back out here.
     */
    private val communicationStateFlow: StateFlow<OtaUpdateState> = otaStateFlow
    private val tabSourceFlow = locationStateFlow
    val commandSourceFlow = commandStateFlow

    val _schedulerTabLoaded = MutableStateFlow<Boolean>(false)

    // The same instance as _schedulerTabLoaded
    val schedulerTabLoaded: MutableStateFlow<Boolean> = this._schedulerTabLoaded
    val smartTabLoaded = MutableStateFlow(false)
    val usageTabLoaded = MutableStateFlow(false)

    /**
     * removeUChars runs only on non-blank input. The cleaned value is stored if it differs from
     * scheduledDay and is either blank or passes ViewBindings.isValidPumpCode; otherwise the old
     * value stays. Blank input always clears the field.
     */
    fun setScheduledDays(days: String) {
        if (!days.isBlank()) {
            val command = days.removeUChars()
            if (dashboardDataFlow.value.scheduledDay != command && (command.isBlank() || ViewBindings.isValidPumpCode(command))
            ) {
                dashboardDataFlow.value =
                    dashboardDataFlow.value.copy(scheduledDay = command)
            }
        } else {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(scheduledDay = "")
        }
    }

    /**
     * Input must be exactly 12 characters, and any other length is ignored. Layout read here: 0-1
     * the value stored as currentTemp, 2 the flag for isIrisOn, 3-4 setTemp, 5 the flag for
     * isPowerOn, 6 tempMode. Example "451601100000" gives currentTemp "45", isIrisOn and isPowerOn
     * true, setTemp "60" and tempMode 1. A non-digit at index 2, 5 or 6 makes toInt throw.
     */
    fun applyMaxTemperatureSetting(input: String) {
        if (input.length != 12) return

        var maxTemp = input.substring(0, 2)

        val isMaxTempValid = maxTemp.all { it.isDigit() }
        // deviceInfo!! is reached only when the first two characters are digits, because the &&
        // chain stops early otherwise. For the matching product name with isSterilizingModeEnabled
        // set, values up to 80 pass and higher ones become "80". Otherwise any "H" gives "75",
        // digit pairs above 75 become "75", and other non-digit pairs are kept as they are.
        // Example "78": "78" in the first case, "75" in every other.
        val finalMaxTemp = if (isMaxTempValid &&
            deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") == true &&
            dashboardDataFlow.value.isSterilizingModeEnabled
        ) {
            if (maxTemp.toInt() > 80) "80" else maxTemp
        } else if (maxTemp.uppercase(Locale.ROOT).contains("H")) {
            "75"
        } else if (maxTemp.all { it.isDigit() } && maxTemp.toInt() > 75) {
            "75"
        } else {
            maxTemp
        }

        // The ' ' default of getOrElse cannot be reached after the length check, so these always
        // read the real characters.
        val rules = input.getOrElse(5) { ' ' }.toString().toInt()
        val heatingOn = input.getOrElse(2) { ' ' }.toString().toInt()

        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            isPowerOn = rules == 1,
            isIrisOn = heatingOn == 1,
            heaterStatus = input,
            currentTemp = finalMaxTemp,
            setTemp = input.substring(3, 5),
            tempMode = input.substring(6, 7).toInt(),
        )
    }

    /**
     * A string equal to the stored holidayMode is skipped before any parsing, and only
     * 29-character inputs change state; other lengths are ignored without clearing anything. Index
     * 0 equal to '1' marks the schedule as added. isHolidayModeOn also needs the extracted start
     * and end dates to pass ViewBindings.isDateRangeValid.
     */
    fun applyScheduleStatus(input: String) {

        if (input == dashboardDataFlow.value.holidayMode)
            return

        if (input.length == 29) {
            val isTimerScheduleOn = input[0] == '1'
            val timerSetting = ViewBindings.extractStartDate(input)
            val scheduleDay = ViewBindings.extractEndDate(input)

            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                isHolidayModeOn = ViewBindings.isDateRangeValid(timerSetting, scheduleDay, isTimerScheduleOn),
                isHolidayModeAdded = isTimerScheduleOn,
                holidayMode = input,
                holidayModeStartDate = timerSetting,
                holidayModeEndDate = scheduleDay
            )
        }
    }

    /**
     * Works like setScheduledDays but writes scheduleSetting and validates with
     * ViewBindings.isValidPumpCodeAlt; blank input clears the field at once and returns.
     */
    fun setOperatingMode(mode: String) {

        if (mode.isBlank()) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(scheduleSetting = "")
            return
        }

        val newState = mode.removeUChars()
        if (dashboardDataFlow.value.scheduleSetting != newState &&
            (newState.isEmpty() || ViewBindings.isValidPumpCodeAlt(newState))
        ) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(scheduleSetting = newState)
        }
    }

    /**
     * Stores the value in ssidName whenever it differs, with no format check, so a blank string is
     * also accepted.
     */
    fun setSerialNumber(serialNumber: String) {
        if (serialNumber != dashboardDataFlow.value.ssidName) {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(ssidName = serialNumber)
        }
    }

    /**
     * Accepted only as exactly 12 characters that isHexString accepts, e.g. "A1B2C3D4E5F6";
     * anything else leaves wifiMacId unchanged.
     */
    fun setDeviceMacAddress(macAddress: String) {
        if (macAddress.length == 12 && isHexString(macAddress) && macAddress != dashboardDataFlow.value.wifiMacId
        ) {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(wifiMacId = macAddress)
        }
    }

    /**
     * Non-blank, digits-only values replace childLockTemp when they differ: "45" is stored, while
     * "4.5" is dropped.
     */
    fun setTargetTemperature(temperature: String) {
        if (temperature.isBlank()) return

        val isValid = temperature.all { it.isDigit() }
        if (isValid && temperature != dashboardDataFlow.value.childLockTemp) {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(childLockTemp = temperature)
        }
    }

    /**
     * Only the first digit matters: "1" or "10" turn isSterilizingModeEnabled on, while "0" or "2"
     * turn it off. The non-blank and all-digit checks guarantee at least one character for
     * substring.
     */
    fun setPowerLevel(powerLevel: String) {
        if (powerLevel.isBlank()) return

        val isValid = powerLevel.all { it.isDigit() }
        if (isValid) {
            val level = powerLevel.substring(0, 1).toInt()
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                isSterilizingModeEnabled = level == 1,
            )
        }
    }

    /**
     * The input must split into exactly four comma fields. The first three feed lukeTemp, warmTemp
     * and hotTemp, and the fourth is ignored. Each field loses its first character and must then
     * be all digits, so "145,250,365,0" gives "45", "50" and "65", while a field such as "1a5"
     * becomes "".
     */
    fun applyTemperatureReadings(input: String) {
        val parts = input.split(",")
        if (parts.size == 4) {
            val temp1Raw = parseCsvField(0, input)
            val temp2Raw = parseCsvField(1, input)
            val temp3Raw = parseCsvField(2, input)

            // The four-field check above matches the one inside parseCsvField, so validateDigits
            // always receives a non-null value here.
            val temp1 = validateDigits(temp1Raw)
            val temp2 = validateDigits(temp2Raw)
            val temp3 = validateDigits(temp3Raw)

            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                lukeTemp = temp1,
                warmTemp = temp2,
                hotTemp = temp3
            )
        }
    }

    companion object {
        @JvmStatic
        fun parseCsvField(index: Int, input: String?): String? {
            if (input == null) return null
            val parts = input.split(",").takeIf { it.size == 4 } ?: return null
            val rawValue = parts.getOrNull(index) ?: return ""
            return rawValue.takeIf { it.length >= 2 }?.substring(1) ?: ""
        }

        @JvmStatic
        fun validateDigits(value: String?): String =
            if (value!!.isEmpty() || value.all { it.isDigit() }) value else ""
    }

    /**
     * Stores the value in installationDate whenever it differs, with no format check.
     */
    fun setLocation(location: String) {
        if (location != dashboardDataFlow.value.installationDate) {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(installationDate = location)
        }
    }

    /**
     * The local flag is set before the command leaves, so the switch shows the request even if the
     * device never answers. The text is encrypted with the device key and IV into nousCommand, the
     * plain text travels alongside it, and 1008 is then passed to addSavingDisabledCommand.
     */
    open fun setPowerState(isOn: Boolean) {
        val command = if (isOn) "VG278:1" else "VG278:0"

        dashboardDataFlow.value = dashboardDataFlow.value.copy(isChildLockOn = isOn)

        val bytes = command.encodeToByteArray()
        sendCommands(SocketCommand<String>(commandId = 2004, nousCommand = encryptPayload(bytes), command = command))

        addSavingDisabledCommand(1008)
    }

    /**
     * Requires exactly seven comma fields made only of digits and dots. Empty fields pass because
     * all on an empty string is true, so "1,,2,3,4,5,6" is stored; "1,2" and "1,a,2,3,4,5,6" are
     * dropped.
     */
    fun setLoadMetrics(input: String) {
        val isLoadMetricsValid = input.split(",").let {
            it.size == 7 && it.all { v -> v.all { w -> w.isDigit() || w == '.' } }
        }

        if (isLoadMetricsValid) {
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(usageData = input)
        }
    }

    /**
     * After removeUChars a single digit is needed: "0" sets isBuzzerOn true and any other digit
     * sets it false, the same mapping sendModeCommand uses.
     */
    fun setStandbyState(state: String) {
        val command = state.removeUChars()

        if (command.length == 1 && command[0].isDigit()) {
            val isOn = command.toInt() == 0.toString().toInt()
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                isBuzzerOn = isOn,
            )
        }
    }

    /**
     * A single digit sets isChildLockOn, which is true only for "1"; unlike setStandbyState there
     * is no removeUChars step.
     */
    fun setBoostState(toCheck: String) {
        if (toCheck.length == 1 && toCheck[0].isDigit()) {
            val isOn = toCheck.toInt() == 1
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                isChildLockOn = isOn
            )
        }
    }

    /**
     * Exactly two digits, e.g. "55", replace tempPreset when they differ; "5" or "5a" are ignored.
     */
    fun setOperationMode(toCheck: String) {
        val isDigit = toCheck.all { it.isDigit() }
        if (isDigit && toCheck.length == 2 && toCheck != dashboardDataFlow.value.tempPreset
        ) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                tempPreset = toCheck,
            )
        }
    }

    /**
     * Input that is blank after removeUChars, contains "VG", or equals the stored alarmData leaves
     * everything unchanged.
     */
    fun applyDeviceStatusBits(bits: String) {
        val rawValue = bits.removeUChars()

        if (!rawValue.isBlank() &&
            !rawValue.contains("VG") &&
            rawValue != dashboardDataFlow.value.alarmData
        ) {
            // The errorAlarm object is reset and then set in place, and that same object is passed
            // to copy, so holders of the previous dashboard value also see the new flags.
            val iris = dashboardDataFlow.value
            val error = dashboardDataFlow.value.errorAlarm
            error.heaterCoilOpenState = false
            error.relayWeld = false
            error.dryHeat = false
            error.overHeating = false
            error.rtcError = false
            error.sensorShort = false
            error.sensorOpen = false
            error.ipHighCutOff = false
            error.ipLowCutOff = false
            error.isEnergyLimitExpired = false
            error.isPowerSavingMode = false
            error.isSterilizingMode = false

            // A value that does not parse as an Int is logged and treated as 0, which leaves every
            // flag cleared.
            val parsedValue = try {
                rawValue.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

            // 16-digit binary form of the status value, one flag per position
            val bitString = try {
                // OR-ing with 0x10000 adds a leading 1 that substring(1) removes, which keeps the
                // leading zeros for values from 0 to 65535. Example: 16384 (0x4000) gives
                // "0100000000000000", so bitString[1] is '1'.
                Integer.toBinaryString(0x10000 or parsedValue).substring(1)
            } catch (e: Exception) {
                e.printStackTrace()
                "0000000000000000"
            }

            when {
                bitString[1] == '1' -> error.heaterCoilOpenState = true
                bitString[2] == '1' -> error.relayWeld = true
                bitString[3] == '1' -> error.dryHeat = true
                bitString[4] == '1' -> error.overHeating = true
                bitString[5] == '1' -> error.rtcError = true
                bitString[6] == '1' -> error.sensorShort = true
                bitString[7] == '1' -> error.sensorOpen = true
                bitString[8] == '1' -> error.ipHighCutOff = true
                bitString[9] == '1' -> error.ipLowCutOff = true
                bitString[0] == '1' -> error.isEnergyLimitExpired = true
                bitString[10] == '1' -> error.isPowerSavingMode = true
                bitString[12] == '1' -> error.isSterilizingMode = true
            }

            dashboardDataFlow.value =
                iris.copy(
                    alarmData = rawValue,
                    errorAlarm = error,
                )
        }
    }

    /**
     * Writes the shared command flow; the timers in sendScheduleCommands and turnOnOffSchedule
     * also reach it from a coroutine on the Default dispatcher.
     */
    fun setCommandState(state: LoadState) {
        commandSourceFlow.value = state
    }

    fun setLocationState(newState: LocationState) {
        tabSourceFlow.value = newState
    }

    fun setMainState(newState: ScanState) {
        settingsFlow.value = newState
    }

    /**
     * Each present field is handed to its setter, which does its own validation. Order matters:
     * vg284 sets isSterilizingModeEnabled before vg007 is parsed, so the temperature cap uses the
     * flag from the same response. vg004 and vg030 are passed on even when blank, which clears
     * scheduleSetting and scheduledDay; vg273 only has to be non-empty. updateWarningState is not
     * called here, so new alarm flags do not by themselves change the warning.
     */
    fun applySubscriberResponse(subscriberResponse: SubscriberResponse) {

        subscriberResponse.vg029?.let { payload ->

            payload.vg136?.takeIf { !it.isBlank() }?.let {
                setSerialNumber(it)
            }

            payload.vg012?.takeIf { !it.isBlank() }?.let {
                setDeviceName(it)
            }

            payload.vg010?.takeIf { !it.isBlank() }?.let {
                setLocation(it)
            }

            payload.vg132?.takeIf { !it.isBlank() }?.let {
                setDeviceMacAddress(it)
            }

            payload.vg284?.takeIf { !it.isBlank() }?.let {
                setPowerLevel(it)
            }

            payload.vg007?.takeIf { !it.isBlank() }?.let {
                applyMaxTemperatureSetting(it)
            }

            payload.vg279?.takeIf { !it.isBlank() }?.let {
                setTargetTemperature(it)
            }

            payload.vg278?.takeIf { !it.isBlank() }?.let {
                setBoostState(it)
            }

            payload.vg298?.takeIf { !it.isBlank() }?.let {
                setOperationMode(it)
            }

            payload.vg034?.takeIf { !it.isBlank() }?.let {
                setStandbyState(it)
            }

            payload.vg277?.takeIf { !it.isBlank() }?.let {
                applyTemperatureReadings(it)
            }

            payload.vg251?.takeIf { !it.isBlank() }?.let {
                setOperatingTemperatures(it)
            }

            payload.vg269?.takeIf { !it.isBlank() }?.let {
                setLoadMetrics(it)
            }

            payload.vg004?.let {
                setOperatingMode(payload.vg004!!)
            }

            payload.vg030?.let {
                setScheduledDays(payload.vg030!!)
            }

            payload.vg264?.takeIf { !it.isBlank() }?.let {
                applyDeviceStatusBits(it)
            }

            payload.vg011?.takeIf { !it.isBlank() }?.let {
                setFirmwareVersion(it)
            }

            payload.vg273?.takeIf { it.isNotEmpty() }?.let {
                applyScheduleStatus(it)
            }

            // updateEnergyLimit registers 1016 even when this value is unchanged or rejected.
            payload.vg192?.takeIf { !it.isBlank() }?.let {
                updateEnergyLimit(it)
            }

            payload.vg285?.takeIf { !it.isBlank() }?.let {
                // Only the first digit matters: 1 enables auto-off and any other first digit
                // disables it; input with a non-digit is ignored.
                val input = payload.vg285!!
                if (!input.isBlank() && input.all { c -> c.isDigit() }) {
                    dashboardDataFlow.value =
                        dashboardDataFlow.value.copy(isAutoOffEnabled = input.substring(0, 1).toInt() == 1)
                }
            }

            payload.vg317?.takeIf { !it.isBlank() }?.let {
                setDryHeatEnabled(it)
            }
        }

        Logger2.debug("Iris", "DashboardData = ${dashboardDataFlow.value}")
    }

    final override val stateFlow: StateFlow<OtaUpdateState> get() = communicationStateFlow

    /**
     * Substring match on the product name; a missing deviceInfo or productName gives false rather
     * than throwing.
     */
    fun isIrisDevice(): Boolean {
        return deviceInfo?.productName?.contains("IRIS") == true
    }

    final override fun onStateChanged(newState: OtaUpdateState) {
        otaStateFlow.value = newState
    }

    /**
     * Each call launches another collector on the Default dispatcher, which runs until the data
     * flow completes or viewModelScope is cancelled; ViewModelEventCollector receives this view
     * model.
     */
    final override fun onConnected() {
        viewModelScope.launch(Dispatchers.Default) {
            communicationHelper.dataState().collect(ViewModelEventCollector(this@HeaterDashboardViewModel))
        }
    }

    /**
     * Same shape as onConnected, but collecting the info flow of infoCommunicationHelper.
     */
    final override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.Default) {
            infoCommunicationHelper.infoState().collect(InfoResponseCollector(this@HeaterDashboardViewModel))
        }
    }

    /**
     * Runs on the default dispatcher of viewModelScope rather than Default, and passes the
     * launched coroutine's own scope, along with this view model, to DeviceStateCollector.
     */
    final override fun onSetupComplete() {
        viewModelScope.launch {
            sendStateFlow.collect(DeviceStateCollector(this, this@HeaterDashboardViewModel))
        }
    }

    /**
     * The scan is marked as started before startBleCommunication runs, both inside one coroutine
     * on Default.
     */
    open fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.Default) {
            setMainState(ScanState.Started)
            startBleCommunication(args)
        }
    }

    /**
     * The repositories, API helper and Gson this view model received are copied onto args before
     * startCloudCommunication, which is handed args.
     */
    open fun initWiFiCommunication(args: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.Default) {
            setMainState(ScanState.Started)
            args.nousRepository = nousRepository
            args.apiUtil = apiUtil
            args.gson = gson
            args.otaUpdateRepository = otaUpdateRepository
            startCloudCommunication(args)
        }
    }

    /**
     * The explicit comparisons treat a null isShared or isGeofenceOn as no match, so only products
     * stored as not shared with geofence on count; an empty table gives false.
     */
    suspend fun isGeofenceEnabledForAnyProduct(): Boolean {
        return myProductsDbRepository.dao.getAll().any {
            it.isShared == false && it.isGeofenceOn == true
        }
    }

    /**
     * Returns the stored coach-mark flag; subclasses may override it.
     */
    open suspend fun runCommunication(): Boolean {
        return dataStoreRepository.isShowWaterHeaterCoachMark()
    }

    /**
     * Checks the error flags in the same order applyDeviceStatusBits uses and publishes one
     * warning for the first flag that is set, or HiddenWarning if none is. The energy-limit
     * warning picks its message resource by isIrisDevice.
     */
    fun updateWarningState() {

        val error = dashboardDataFlow.value.errorAlarm
        when {
            error.heaterCoilOpenState -> {
                warningSourceFlow.value = WarningState.HeaterCoilOpenState()
            }

            error.relayWeld -> {
                warningSourceFlow.value = WarningState.RelayWeld()
            }

            error.dryHeat -> {
                warningSourceFlow.value = WarningState.DryHeat()
            }

            error.overHeating -> {
                warningSourceFlow.value = WarningState.OverHeating()
            }

            error.rtcError -> {
                warningSourceFlow.value = WarningState.RTCError()
            }

            error.sensorShort -> {
                warningSourceFlow.value = WarningState.SensorShort()
            }

            error.sensorOpen -> {
                warningSourceFlow.value = WarningState.SensorOpen()
            }

            error.ipHighCutOff -> {
                warningSourceFlow.value = WarningState.IPHighCutOff()
            }

            error.ipLowCutOff -> {
                warningSourceFlow.value = WarningState.IPLowCutOff()
            }

            error.isEnergyLimitExpired -> {
                if (isIrisDevice()) {
                    warningSourceFlow.value =
                        WarningState.EnergyLimitReached(message = R.string.warning_energy_desc_iris)
                } else {
                    warningSourceFlow.value =
                        WarningState.EnergyLimitReached(message = R.string.warning_energy_desc_pebble)
                }
            }

            error.isPowerSavingMode -> {
                warningSourceFlow.value = WarningState.PowerSavingEnabled()
            }

            error.isSterilizingMode -> {
                warningSourceFlow.value = WarningState.SterilizingModeEnabled()
            }

            else -> {
                warningSourceFlow.value = WarningState.HiddenWarning
            }
        }
    }

    /**
     * Throws if deviceInfo, its key or its iv is null. Every send method here calls this while
     * building the command, so encryption runs, and can fail, before any transport is chosen, even
     * for transports that use only the plain text.
     */
    fun encryptPayload(bytes: ByteArray): String {
        val payload = AesCipher.encrypt(deviceInfo?.key!!, deviceInfo?.iv!!, bytes)
        return String(Base64.getEncoder().encode(payload))
    }

    /**
     * Loading is set first, and both commands go out in one dispatchCommands call, VG004 before
     * VG030.
     */
    fun sendScheduleCommands(cmdScheduleSettings: String, cmdScheduledDays: String) {

        setCommandState(LoadState.Loading)

        val commands = arrayOf(
            SocketCommand<String>(
                commandId = 2007,
                nousCommand = encryptPayload(("VG004:$cmdScheduleSettings").encodeToByteArray()),
                command = ("VG004:$cmdScheduleSettings")
            ),
            SocketCommand<String>(
                commandId = 2008,
                nousCommand = encryptPayload(("VG030:$cmdScheduledDays").encodeToByteArray()),
                command = ("VG030:$cmdScheduledDays")
            )
        )

        dispatchCommands(commands.toList())
        // The save counts as done (Complete, which the editor reports) after 6 s, whatever the device replies. This runs
        // in its own scope, not viewModelScope, so clearing the view model does not cancel it.
        CoroutineScope(Dispatchers.Default).launch {
            delay(6000)
            setCommandState(LoadState.Complete)
        }
    }

    /**
     * Uses the same seven-field digit-and-dot check as setLoadMetrics, storing the value into
     * energyConsumptionData.
     */
    fun setOperatingTemperatures(vg251: String) {
        val isOperatingTemperatureValid = vg251.split(",").let {
            it.size == 7 && it.all { v -> v.all { w -> w.isDigit() || w == '.' } }
        }

        if (isOperatingTemperatureValid) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                energyConsumptionData = vg251
            )
        }
    }

    /**
     * The change check compares the raw input, but removeUChars is applied to the value that is
     * stored.
     */
    fun setFirmwareVersion(version: String) {
        if (!version.isBlank() && version != dashboardDataFlow.value.firmwareVersion) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                firmwareVersion = version.removeUChars()
            )
        }
    }

    fun setDryHeatEnabled(state: String) {
        if (!state.isBlank() && state.all { it.isDigit() }) {
            // isDryHeatEnabled is true unless the first digit is 1, which is the inverse of
            // setPowerLevel and the vg285 handling.
            val isDryHeatEnabled = state.substring(0, 1).toInt() != 1
            dashboardDataFlow.value =
                dashboardDataFlow.value.copy(isDryHeatEnabled = isDryHeatEnabled)
        }
    }

    fun updateEnergyLimit(data: String) {
        // The input is exactly 15 characters. Chars 0-2 hold the duration, 3-5 the energy unit, 6
        // the limit flag (6 means the limit is on and crossed, 2 that it is on), 7 the repeat flag,
        // 8-10 the remaining time and 11-14 the remaining energy. A non-digit at char 6 or 7 throws.
        if (data.length == 15 && data != dashboardDataFlow.value.energyLimitData) {

            // Example "030005201200150": duration "030", unit "005", char 6 is '2' so the limit is
            // on but not crossed, repeat is off, remaining time is "120" and remaining energy is
            // "0150".
            val isLimitCrossed = data.getOrElse(6) { ' ' }.toString().toInt() == 6
            val isLimitOnNotCrossed = data.getOrElse(6) { ' ' }.toString().toInt() == 2
            val duration = data.substring(0, 3)
            val unit = data.substring(3, 6)
            val isEnergyLimitOn = isLimitOnNotCrossed || isLimitCrossed
            val isRepeatModeOn = data.getOrElse(7) { ' ' }.toString().toInt() == 1
            val remainingUnit = data.substring(11, 15)
            val remainingTime = data.substring(8, 11)

            dashboardDataFlow.value = dashboardDataFlow.value.copy(
                energyLimitData = data,
                isEnergyLimitOn = isEnergyLimitOn,
                energyLimitRemainingUnit = remainingUnit,
                energyLimitRemainingTime = remainingTime,
                isRepeatModeOn = isRepeatModeOn,
                energyLimitDuration = duration,
                energyLimitUnit = unit,
                isLimitCrossed = isLimitCrossed
            )
        }

        // Runs on every call, including inputs that were rejected or unchanged.
        addSavingDisabledCommand(1016)
    }


    open fun resetEnergyLimitCounter() {
        val currentData = dashboardDataFlow.value
        val energyLimitData = currentData.energyLimitData?.takeIf { it.length >= 7 }?.let { StringBuilder(it) } ?: return

        // Forcing char 6 to '0' clears both isLimitCrossed and isEnergyLimitOn in the local update
        // and in the command that is sent. Nothing is sent while no stored value of at least 7
        // characters exists.
        energyLimitData?.setCharAt(6, 0.toString().toCharArray()[0])

        // updateEnergyLimit changes the dashboard only for 15-character data, but the command is
        // sent for any stored length of 7 or more. Example: "030005601200150" becomes
        // "030005001200150" and goes out as "VG192:030005001200150".
        val command = "VG192:$energyLimitData"

        updateEnergyLimit(energyLimitData.toString())
        sendCommands(
            SocketCommand<String>(
                commandId = 2011,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )
    }

    /**
     * Clears both holiday flags locally before sending VG273:0, and leaves the stored dates and
     * the holidayMode string as they were; 1001 is registered afterwards.
     */
    open fun endHolidayMode() {
        val command = "VG273:0"

        dashboardDataFlow.value = dashboardDataFlow.value.copy(isHolidayModeOn = false, isHolidayModeAdded = false)

        sendCommands(
            SocketCommand<String>(
                commandId = 2009,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )

        addSavingDisabledCommand(1001)
    }

    /**
     * Retrying is set before the send, and the argument is appended to "VG004:" as given. Each
     * call starts its own 4-second timer.
     */
    open fun turnOnOffSchedule(command: String) {
        setCommandState(LoadState.Retrying)
        sendCommands(
            SocketCommand<String>(
                commandId = 2007,
                nousCommand = encryptPayload("VG004:$command".encodeToByteArray()),
                command = "VG004:$command"
            )
        )

        // After 4 s the state moves to Paged (the progress closes), whatever the device replies. Like the schedule
        // reset, this is outside viewModelScope.
        CoroutineScope(Dispatchers.Default).launch {
            delay(4000)
            setCommandState(LoadState.Paged)
        }
    }

    /**
     * Sends the fixed "VG004:1" under id 2003 without touching local state.
     */
    open fun requestStatus() {
        val command = "VG004:1"

        sendCommands(
            SocketCommand<String>(
                commandId = 2003,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )
    }

    /**
     * The command is sent exactly as passed; startDate and endDate only update local state.
     * currentDate!! throws if it returns null. isHolidayModeOn is true when compareDate returns
     * true for today and startDate with mode 2 or mode 1.
     */
    open fun sendHistoryRequest(command: String, startDate: String, endDate: String) {
        val today = currentDate("dd/MM/yyyy")!!
        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            isHolidayModeOn = compareDate(
                today, startDate, 2
            ) || compareDate(today, startDate, 1),
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )

        sendCommands(
            SocketCommand<String>(
                commandId = 2009, nousCommand = encryptPayload(command.encodeToByteArray()), command = command
            )
        )

        addSavingDisabledCommand(1001)
    }

    /**
     * The argument is appended to "VG007:" and kept as heaterStatus, the field
     * applyMaxTemperatureSetting fills from incoming data. The two writes below are separate
     * assignments, so a collector may observe the isPowerOn change on its own.
     */
    open fun sendTimerCommandWithFlag(selectedTemperature: String, flag: Boolean) {
        val command = "VG007:$selectedTemperature"

        Logger2.debug("Iris", "send command = $command")

        dashboardDataFlow.value = dashboardDataFlow.value.copy(isPowerOn = flag)
        // The status just sent is the one the next command starts from.
        dashboardDataFlow.value = dashboardDataFlow.value.copy(heaterStatus = selectedTemperature)

        sendCommands(
            SocketCommand<String>(
                commandId = 2012,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )

        addSavingDisabledCommand(1006)
    }

    /**
     * setTemp takes the index as decimal text, so 3 gives "3"; the argument replaces heaterStatus
     * and is sent after "VG007:".
     */
    open fun sendTimerCommand(itemIndex: Int, command: String) {
        Logger2.debug("Iris", "send command = VG034:$command")

        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            setTemp = itemIndex.toString(),
            heaterStatus = command,
        )

        sendCommands(
            SocketCommand<String>(
                commandId = 2012,
                nousCommand = encryptPayload("VG007:$command".encodeToByteArray()),
                command = "VG007:$command"
            )
        )

        addSavingDisabledCommand(1006)
    }

    /**
     * The digit after "VG277:" selects the slot: 1 here, and 2 and 3 in the next two methods. The
     * value follows it, so "45" is sent as "VG277:145" and stored in lukeTemp.
     */
    open fun sendTemperatureLowCommand(selectedTemperature: String) {
        val command = "VG277:1$selectedTemperature"

        Logger2.debug("Iris", "command = $command , selectedTemperature = $selectedTemperature")

        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            lukeTemp = selectedTemperature
        )

        sendCommands(
            SocketCommand<String>(
                commandId = 2005,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )

        addSavingDisabledCommand(1011)
    }

    /**
     * Slot 2, stored in warmTemp; "50" goes out as "VG277:250".
     */
    open fun sendTemperatureMidCommand(selectedTemperature: String) {
        val command = "VG277:2$selectedTemperature"
        Logger2.debug("Iris", "command = $command , selectedTemperature = $selectedTemperature")

        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            warmTemp = selectedTemperature
        )

        sendCommands(
            SocketCommand<String>(
                commandId = 2005,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )
        addSavingDisabledCommand(1011)
    }

    /**
     * Slot 3, stored in hotTemp; "65" goes out as "VG277:365".
     */
    open fun sendTemperatureHighCommand(selectedTemperature: String) {
        val command = "VG277:3$selectedTemperature"

        Logger2.debug("Iris", "command = $command , selectedTemperature = $selectedTemperature")

        dashboardDataFlow.value = dashboardDataFlow.value.copy(
            hotTemp = selectedTemperature
        )

        sendCommands(
            SocketCommand<String>(
                commandId = 2005,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )
        addSavingDisabledCommand(1011)
    }

    /**
     * The local update runs first and takes effect only for a 15-character value that differs from
     * the stored one; the command is sent in every case.
     */
    open fun sendSettingsCommand(command: String) {
        updateEnergyLimit(command)

        sendCommands(
            SocketCommand<String>(
                commandId = 2011,
                nousCommand = encryptPayload(("VG192:$command").encodeToByteArray()),
                command = ("VG192:$command")
            )
        )
    }

    /**
     * mode.toInt() runs before sending, so a non-numeric mode throws and nothing is sent. "0" sets
     * isBuzzerOn true, matching setStandbyState.
     */
    open fun sendModeCommand(mode: String) {
        val command = "VG034:$mode"

        Logger2.debug("Iris", "send command = $command")

        dashboardDataFlow.value =
            dashboardDataFlow.value.copy(isBuzzerOn = mode.toInt() == 0.toString().toInt())

        sendCommands(
            SocketCommand<String>(
                commandId = 2002,
                nousCommand = encryptPayload(command.encodeToByteArray()),
                command = command
            )
        )

        addSavingDisabledCommand(1010)
    }

    /**
     * Wraps one command in a list so single and batch sends share the same transport routing.
     */
    fun sendCommands(customBleCommand: SocketCommand<*>) {
        dispatchCommands(listOf(customBleCommand))
    }

    /**
     * Routing is by the helper's runtime type. The Wi-Fi direct helper gets the whole list with
     * three false flags, the cloud helper gets each command's plain text one at a time, and the
     * BLE path converts each command to a BleCommand that keeps the text, id and delay. Any other
     * helper type sends nothing, though lastSendTime is still updated.
     */
    fun dispatchCommands(commands: List<SocketCommand<*>>) {
        lastSendTime = System.currentTimeMillis()
        if (communicationHelper is WifiDirectCommunicationHelper) {
            communicationHelper.sendCommands(commands, false, false, false)
        } else if (communicationHelper is NousCommunicationHelper) {
            commands.forEach {
                communicationHelper.sendCloudCommand(
                    it.command.toString()
                )
            }
        } else if (communicationHelper is BleCommunicationHelper) {
            sendCommandList(
                commands.map {
                    BleCommand(
                        command = it.command, commandId = it.commandId, delayMillis = it.delayMillis
                    )
                }
            )
        }
    }

    /**
     * Stores the value in wifiFirmwareVersion whenever it differs, with no format check.
     */
    fun setDeviceName(name: String) {
        if (name != dashboardDataFlow.value.wifiFirmwareVersion) {
            dashboardDataFlow.value = dashboardDataFlow.value.copy(wifiFirmwareVersion = name)
        }
    }

}
