/*
 * Keeps a pump's dashboard state in the shared dashboardState flow and keeps it in step with the
 * pump over BLE or the cloud. User actions first change the local state, then send a write command
 * with an id in the 2000s, and most of them also pass a read id to addSavingDisabledCommand.
 * Replies reach CommunicationStateCollector. It routes read ids 1001 to 1020 (except 1003) to
 * setter methods. Each setter cleans, checks and dedupes the text before copying it into
 * dashboardState. The BLE handshake runs in this order: the serial auth command 2003, then a
 * session list that ends with read 1003, then the command list for the current connectionState.
 * The reply to the last command in that list marks loading as finished.
 */
package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.ble.BleCommand
import com.google.gson.Gson
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.util.ByteUtils
import app.util.getErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import app.logging.Logger2
import app.network.ApiUtil
import app.pump.PumpDashboardData
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.service.CommonUtils
import app.state.DataState
import app.state.DeviceState
import app.state.LoadState
import app.state.NousInfoState
import app.state.OtaUpdateState
import status.ConnectionMode
import status.ConnectionStatus
import status.WarningState
import util.ViewBindings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Every flow in the constructor is the caller's object, not a copy. Values written here are seen
 * by anyone else holding the same flow, and values they write are seen here. The base class
 * supplies communicationHelper, infoCommunicationHelper, savingEnabled, deviceSerialNumber and the
 * start and OTA helpers used below.
 */
open class PumpDashboardViewModel(
    val connectionState: MutableStateFlow<ConnectionStatus>,
    val deviceState: MutableStateFlow<DeviceState>,
    private val uiState: MutableStateFlow<ConnectionMode>,
    val dashboardState: MutableStateFlow<PumpDashboardData>,
    private val connectionStatus: MutableStateFlow<LoadState>,
    private val nousRepository: NousRepository,
    val dataStoreRepository: DataStoreRepository,
    private val apiUtil: ApiUtil,
    private val gson: Gson,
    private val alertState: MutableStateFlow<WarningState>,
    final override val resources: Resources,
    private val otaState: MutableStateFlow<OtaUpdateState>,
    private val otaUpdateRepository: OtaUpdateDataSource
) : BaseDashboardViewModel() {

    /**
     * These aliases point at the same flow objects as the constructor values. The dedupe checks
     * that read dashboardStateFlow.value therefore always see the latest write made through
     * dashboardState.
     */
    val dashboardStateFlow = dashboardState
    val uiStateRef = uiState
    val tabStateRef = alertState
    val connectionStatusFlow = connectionStatus
    val otaStateFlow = otaState

    /**
     * The three tab-loaded flags start false. They are set true only in
     * CommunicationStateCollector: each one when its tab's command list finishes, and all three
     * when a cloud response arrives. Nothing in this class sets them back to false.
     */
    val _smartTabLoaded = MutableStateFlow(false)
    val smartTabLoaded = _smartTabLoaded
    val _schedulerTabLoaded = MutableStateFlow(false)
    val schedulerTabLoaded = _schedulerTabLoaded
    val _usageTabLoaded = MutableStateFlow(false)
    val usageTabLoaded = _usageTabLoaded

    companion object {
        val TAG: String = PumpDashboardViewModel::class.java.canonicalName as String
    }

        /**
         * Maps the device's level digits 1 to 4 to 25, 50, 75 and 100 percent. Any other level,
         * including 0 and 5 to 9, gives 0. For example, setDayMask turns the digit 5 into 0
         * percent.
         */
        fun percentFromLevel(level: Int): Int {
            return when (level) {
                1 -> 25
                2 -> 50
                3 -> 75
                4 -> 100
                else -> 0
            }
        }


        /**
         * Maps percentages back to level digits, but an unknown percent falls back to 1, not 0. So
         * 30 gives 1, and a level of 0 sent back out goes through 0 percent and comes back as
         * level 1, which is 25 percent.
         */
        fun levelFromPercent(percent: Int): Int {
            return when (percent) {
                25 -> 1
                50 -> 2
                75 -> 3
                100 -> 4
                else -> 1
            }
        }

    /**
     * The base class reads OTA state through this property, which is the same flow that
     * onStateChanged writes to.
     */
    final override val stateFlow: StateFlow<OtaUpdateState>
        get() = otaStateFlow

    fun setConnectionStatus(state: LoadState) {
        connectionStatus.value = state
    }

    /**
     * standByModeData is set to the single char "1" or "0". Because setPowerStatus only accepts two
     * digits, a later device report always differs and replaces it.
     */
    fun toggleStatusFlag(): Int {
        // The new flag is the opposite of isStandByEnabled(). isStandBy is updated with it, so the
        // dashboard shows the change before any reply comes back.
        val newFlag = if (!dashboardState.value.isStandByEnabled()) 1 else 0
        dashboardState.value = dashboardState.value.copy(standByModeData = newFlag.toString(), isStandBy = newFlag == 1)
        return newFlag
    }

    /**
     * The local value is written through setTankCapacity right after sending. 1010 is the read id
     * whose reply goes to setVoltageLimit, which holds the same field.
     */
    open fun sendTankCapacity(capacity: Int) {
        // The capacity is sent as plain decimal text, for example 500 becomes "VG268:500".
        // setVoltageLimit accepts at most four digits, so a reply for a capacity above 9999 would
        // not be stored.
        val command = BleCommand(2011, "VG268:$capacity")
        sendCommand(command)
        setTankCapacity(capacity)
        addSavingDisabledCommand(1010)
    }

    open fun togglePowerCommand() {
        val flag = toggleStatusFlag()
        // After toggleStatusFlag turns standby on, the payload is "VG094:1". The 1005 reply is
        // handled by setPowerStatus, which needs two digits.
        val command = BleCommand(2010, "VG094:" + flag.toString().trim())
        sendCommand(command)
        addSavingDisabledCommand(1005)
    }


    /**
     * 1004 is the read id whose reply goes to setRunMode, which holds isPowerOn.
     */
    open fun toggleRunEnabled() {
        val flag = toggleAutoAction()
        // toggleAutoAction returns the digit for the new state. For example, when isPowerOn was
        // true it sends "VG194:0", and fillTankData becomes 0.
        val command = BleCommand(2002, "VG194:" + flag.trim())
        sendCommand(command)
        addSavingDisabledCommand(1004)
    }

    open fun sendGardeningModeToggle() {
        // toggleGardeningMode returns the value from before the toggle together with the new
        // digit. So gardeningMode false means the mode is being switched on.
        val result = toggleGardeningMode()
        val gardeningMode = result.first
        val toggledFlag = result.second
        val command = BleCommand(2006, "VG271:" + toggledFlag.trim())
        sendCommand(command)
        addSavingDisabledCommand(1011)
        // When gardening is being switched on, the holiday read 1017 (setDeviceSerial) and the
        // water-level read 1012 (setDayMask) are also registered, along with 1011.
        if (!gardeningMode) {
            addSavingDisabledCommand(1017)
            addSavingDisabledCommand(1012)
        }
    }

    fun setDateRange(startDate: String, endDate: String) {
        // The !! throws if ByteUtils.currentDate returns null. The date text uses the same
        // dd/MM/yyyy form that compareDate is given for startDate.
        val currentDate = ByteUtils.currentDate("dd/MM/yyyy")!!
        val shouldTogglePower = ByteUtils.compareDate(currentDate, startDate, 2) ||
            ByteUtils.compareDate(currentDate, startDate, 1)

        // isPowerOn is cleared only when one of the two compareDate checks on today and startDate
        // passes. Otherwise it keeps its current value. The holiday fields are always set.
        dashboardState.value = dashboardState.value.copy(
            isPowerOn = if (shouldTogglePower) false else dashboardStateFlow.value.isPowerOn,
            isHolidayModeAdded = true,
            holidayModeStartDate = startDate,
            holidayModeEndDate = endDate
        )
    }

    /**
     * The local holiday state is written before the caller's command text is sent unchanged under
     * id 2008. Unlike the other send methods, no read id is registered here.
     */
    open fun sendCommand(command: String, startDate: String, endDate: String) {
        setDateRange(startDate, endDate)
        sendCommand(BleCommand(2008, command))
    }

    /**
     * Holiday mode is cleared locally before the end command is sent.
     */
    fun endHolidayMode() {
        dashboardState.value = dashboardState.value.copy(isHolidayModeAdded = false)
        // This uses the same id 2008 as the start command, with payload "VG273:0". Only
        // isHolidayModeAdded is cleared. The stored start and end dates stay as they were.
        sendCommand(BleCommand(2008, "VG273:0"))
    }

    fun setRetryHours(retryHours: Int) {
        // The text and numeric retry fields are set together, so setTwoDigitField's dedupe on
        // retryPumpData skips a reply that carries the same value.
        dashboardState.value = dashboardState.value.copy(
            retryPumpData = retryHours.toString(),
            retryHrs = retryHours
        )
    }

    /**
     * 1007 is the read id whose reply goes to setTwoDigitField, which holds the same retry
     * fields.
     */
    open fun sendRetryHours(retryHours: Int) {
        // The command is sent before the local value is written. The payload is plain decimal, for
        // example 12 becomes "VG272:12".
        sendCommand(BleCommand(2007, "VG272:$retryHours"))
        setRetryHours(retryHours)
        addSavingDisabledCommand(1007)
    }

    /**
     * Every index other than 1 writes autoModeMinWaterLevel, including 0.
     */
    fun setLevelAt(index: Int, value: Int) {
        if (index == 1) {
            dashboardState.value = dashboardState.value.copy(autoModeMaxWaterLevel = value)
        } else {
            dashboardState.value = dashboardState.value.copy(autoModeMinWaterLevel = value)
        }
    }

    /**
     * Writing tankCapacityData too means a later reply with the same digits is skipped by
     * setVoltageLimit's dedupe.
     */
    fun setTankCapacity(capacity: Int) {
        dashboardState.value = dashboardState.value.copy(
            tankCapacityData = capacity.toString(),
            tankCapacity = capacity
        )
    }

    fun setSsidName(ssidName: String) {
        if (ssidName != dashboardState.value.ssidName) {
            dashboardState.value = dashboardState.value.copy(ssidName = ssidName)
        }
    }

    /**
     * fillTankData is set to 0 or 1 to match the new isPowerOn. setRunMode dedupes on
     * fillTankData, so a reply with the same digit leaves the state as it is.
     */
    fun toggleAutoAction(): String {
        val isPumpRunning = dashboardState.value.isPowerOn
        val newState = if (isPumpRunning) "0" else "1"
        dashboardState.value = dashboardState.value.copy(isPowerOn = !isPumpRunning, fillTankData = newState.toInt())
        return newState
    }

    fun setPumpRunning(pumpRunning: Boolean) {
        // Stores the flag in holidayModeStatus, the same field setDeviceSerial fills from
        // isDateRangeValid.
        dashboardState.value = dashboardState.value.copy(holidayModeStatus = pumpRunning)
    }

    /**
     * The pair is the old value and the digit for the new state. The caller uses the old value to
     * decide which extra reads to register.
     */
    fun toggleGardeningMode(): Pair<Boolean, String> {
        val isGardening = dashboardState.value.isGardeningMode
        val newState = if (isGardening) "0" else "1"
        dashboardState.value = dashboardState.value.copy(isGardeningMode = !isGardening)
        return Pair(isGardening, newState)
    }

    fun setAlarmBits(alarmCode: String) {
        // removeUChars is applied before both the blank check and the comparison with the stored
        // alarmData, so an unchanged alarm text causes no work.
        val clean = alarmCode.removeUChars()
        if (clean.isBlank() || clean == dashboardStateFlow.value.alarmData) {
            return
        }

        // Text that contains anything other than digits and dots is dropped entirely, and
        // alarmData keeps its old value.
        if (clean.all { it.isDigit() || (it == '.') }) {
            // The state is taken before the flags change. The flags are then set on the errorAlarm
            // object held by the current state, not on a copy, and the same object goes into the
            // new state.
            val alarmData = dashboardState.value
            val errorAlarms = dashboardState.value.errorAlarm
            errorAlarms.isMainsHighVoltage = false
            errorAlarms.isMainsLowVoltage = false
            errorAlarms.isDryRun = false
            errorAlarms.isOverLoad = false
            errorAlarms.isRotorLock = false
            errorAlarms.isBypassMode = false
            errorAlarms.isSensorDisconnected = false
            errorAlarms.isDrySenseError = false
            errorAlarms.isFloatStuck = false
            errorAlarms.isSensorCleaning = false
            errorAlarms.isHolidayModeRecovery = false


            // A value that passes the digit-or-dot filter but fails toInt, such as "1.5", leaves
            // bits at 0. All alarms end up cleared while alarmData still takes the new text.
            var bits = 0
            try {
                bits = clean.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // OR-ing with 0x10000 and dropping the first char gives exactly 16 chars for values 0
            // to 65535, so index i holds bit 15 minus i. For example, "4" gives "0000000000000100"
            // and sets isDryRun. Bit 7 (index 8) and bits 12 to 15 (indices 0 to 3) map to no
            // alarm.
            val binary: String = try {
                Integer.toBinaryString(0x10000 or bits).substring(1)
            } catch (e: Exception) {
                e.printStackTrace()
                "0000000000000000"
            }

            // Only the first set bit (from the lowest) is flagged
            if (binary[15] == '1') {
                // With "5" (binary 101) only isMainsHighVoltage is set, even though bit 2 (dry
                // run) is also set.
                errorAlarms.isMainsHighVoltage = true
            } else if (binary[14] == '1') {
                errorAlarms.isMainsLowVoltage = true
            } else if (binary[13] == '1') {
                errorAlarms.isDryRun = true
            } else if (binary[12] == '1') {
                errorAlarms.isOverLoad = true
            } else if (binary[11] == '1') {
                errorAlarms.isRotorLock = true
            } else if (binary[10] == '1') {
                errorAlarms.isBypassMode = true
            } else if (binary[9] == '1') {
                errorAlarms.isSensorDisconnected = true
            } else if (binary[7] == '1') {
                errorAlarms.isDrySenseError = true
            } else if (binary[6] == '1') {
                errorAlarms.isFloatStuck = true
            } else if (binary[5] == '1') {
                errorAlarms.isSensorCleaning = true
            } else if (binary[4] == '1') {
                errorAlarms.isHolidayModeRecovery = true
            }

            // The copy starts from the state taken before parsing, with the cleaned text and the
            // rewritten flags.
            dashboardState.value = alarmData.copy(
                alarmData = clean,
                errorAlarm = errorAlarms
            )
        }
    }

    fun setPumpCycle(pumpCycle: Int) {
        // The text and the minutes are set together, so setVolume's dedupe on drySenseDelayData
        // skips a reply with the same digits.
        dashboardState.value = dashboardState.value.copy(
            drySenseDelayData = pumpCycle.toString(),
            drySenseDelayMins = pumpCycle
        )
    }

    /**
     * 1018 is the read id whose reply goes to setVolume, which holds the same dry-sense delay fields.
     */
    open fun setPumpCycleCommand(pumpCycle: Int) {
        // The payload is plain decimal, for example 15 becomes "VG274:15". The command is sent
        // before the local value is written.
        val command = BleCommand(2001, "VG274:$pumpCycle")
        sendCommand(command)
        setPumpCycle(pumpCycle)
        addSavingDisabledCommand(1018)
    }

    /**
     * Only up to two digits are accepted, so drySenseDelayMins stays in the 0 to 99 range.
     */
    fun setVolume(volume: String) {
        val clean = volume.removeUChars()
        // The dedupe compares text, not numbers. With "05" stored, a reply of "5" is different and
        // is stored as text "5" with 5 minutes.
        if (clean == dashboardStateFlow.value.drySenseDelayData || clean.length > 2) return
        // Empty text passes the length check but fails here, so it never reaches toInt.
        if (clean.isNotEmpty() && clean.all { it.isDigit() }) {
            dashboardState.value = dashboardState.value.copy(
                drySenseDelayData = clean,
                drySenseDelayMins = clean.toInt()
            )
        }
    }

    /**
     * Only up to two digits are accepted, so retryHrs stays in the 0 to 99 range.
     */
    fun setTwoDigitField(twoDigitValue: String) {
        val clean = twoDigitValue.removeUChars()
        // After setRetryHours(7), retryPumpData holds "7", so a reply of "7" stops here, while
        // "07" would be stored.
        if (clean == dashboardStateFlow.value.retryPumpData || clean.length > 2) return
        if (clean.isNotEmpty() && clean.all { it.isDigit() }) {
            dashboardState.value = dashboardState.value.copy(
                retryPumpData = clean,
                retryHrs = clean.toInt()
            )
        }
    }

    fun setDayMask(dayMaskValue: String) {
        val clean = dayMaskValue.removeUChars()
        // Exactly two chars are required, and the stored autoModeWaterLevelData is used for
        // dedupe. Digits outside 1 to 4 still pass, and percentFromLevel turns them into 0
        // percent.
        if (clean == dashboardStateFlow.value.autoModeWaterLevelData || clean.length != 2) return
        if (clean.all { it.isDigit() }) {
            // The second digit feeds autoModeMaxWaterLevel and the first autoModeMinWaterLevel, matching
            // setModeCharacter's index use. Example: "31" gives max 25 and min 75. The
            // length check above means the ' ' fallbacks are never reached.
            val level1 = (if (clean.length > 1) clean[1] else ' ').toString().toInt()
            val level2 = (if (clean.isNotEmpty()) clean[0] else ' ').toString().toInt()
            val percent1 = percentFromLevel(level1)
            val percent2 = percentFromLevel(level2)
            dashboardState.value = dashboardState.value.copy(
                autoModeWaterLevelData = clean,
                autoModeMaxWaterLevel = percent1,
                autoModeMinWaterLevel = percent2
            )
        }
    }

    /**
     * isLearning is true only for "0". Every other single digit gives false.
     */
    fun setThirdField(thirdValue: String) {
        val clean = thirdValue.removeUChars()
        if (clean == dashboardStateFlow.value.learningData || clean.length != 1) return
        if (clean.all { it.isDigit() }) {
            val isEven = (if (clean.isEmpty()) ' ' else clean[0]).toString().toInt() == 0
            dashboardState.value = dashboardState.value.copy(
                learningData = clean,
                isLearning = isEven
            )
        }
    }

    fun setSingleDigit(singleDigitValue: String) {
        val clean = singleDigitValue.removeUChars()
        // Exactly one digit is accepted. noOfFloat takes its value, so "3" gives 3, and
        // waterConsumptionFloatData is used for dedupe.
        if (clean == dashboardStateFlow.value.waterConsumptionFloatData || clean.length != 1 || !clean.all { it.isDigit() }) return
        dashboardState.value = dashboardState.value.copy(
            waterConsumptionFloatData = clean,
            noOfFloat = clean.toInt()
        )
    }

    /**
     * Only six-digit text is kept. It is stored as text only, with no parsed field beside it.
     */
    fun setSixDigitCode(sixDigitValue: String) {
        val clean = sixDigitValue.removeUChars()
        if (clean == dashboardStateFlow.value.usageDateFormatData || clean.length != 6) return
        if (clean.all { it.isDigit() }) {
            dashboardState.value = dashboardState.value.copy(usageDateFormatData = clean)
        }
    }

    fun setSecondField(secondValue: String) {
        val clean = secondValue.removeUChars()
        // isGardeningMode is true only for "1". Other single digits such as "0" or "2" store the
        // text but give false.
        if (clean == dashboardStateFlow.value.gardeningModeData || clean.length != 1) return
        if (clean.all { it.isDigit() }) {
            val char = if (clean.isEmpty()) ' ' else clean[0]
            val isEnabled = char.toString().toInt() == 1
            dashboardState.value = dashboardState.value.copy(
                gardeningModeData = clean,
                isGardeningMode = isEnabled
            )
        }
    }

    fun setListValue(listValue: String) {
        val clean = listValue.removeUChars()
        // The comma check looks at the raw text, but the split and dedupe use the cleaned text.
        // Fourteen parts means thirteen commas. A trailing comma after thirteen values also gives
        // fourteen parts, the last one empty.
        if (clean == dashboardStateFlow.value.usageData || !listValue.contains(",")) return
        val parsed = clean.split(",")
        if (parsed.size == 14) {
            dashboardState.value = dashboardState.value.copy(
                usageData = clean,
                usageValues = parsed
            )
        }
    }

    fun setSevenFieldList(sevenFields: String) {
        val clean = sevenFields.removeUChars()
        // Exactly seven comma-separated parts are needed. A list with any other count is dropped,
        // and waterLevels keeps its old value.
        if (clean == dashboardStateFlow.value.waterConsumptionData || !clean.contains(",")) return
        val parsed = clean.split(",")
        if (parsed.size == 7) {
            dashboardState.value = dashboardState.value.copy(
                waterConsumptionData = clean,
                waterLevels = parsed
            )
        }
    }

    /**
     * modeIndex is both the char position in waterLevelData and the setLevelAt index, so 1 means
     * autoModeMaxWaterLevel and any other index the minimum. setCharAt throws if autoModeWaterLevelData has no char
     * at modeIndex. Example: with "23", modeValue 100 and modeIndex 1 send "VG005:24".
     */
    open fun setModeCharacter(modeValue: Int, modeIndex: Int) {
        val baseString = dashboardStateFlow.value.autoModeWaterLevelData
        val level = levelFromPercent(modeValue)
        val levelChar = level.toString()[0]
        val stringBuilder = StringBuilder(baseString)
        // Only the char at modeIndex changes. The other level digit stays as it was last stored.
        stringBuilder.setCharAt(modeIndex, levelChar)
        val newData = stringBuilder.toString()
        val command = "VG005:$newData"
        dashboardState.value = dashboardState.value.copy(autoModeWaterLevelData = newData)
        // setLevelAt stores modeValue as given, while the sent digit comes from levelFromPercent.
        // A percent other than 25, 50, 75 or 100 is sent as level 1.
        setLevelAt(modeIndex, modeValue)
        sendCommand(BleCommand(2009, command))
        // Read 1012 is handled by setDayMask, which also dedupes on autoModeWaterLevelData.
        addSavingDisabledCommand(1012)
    }

    /**
     * The first digit sets isPumpOn and the second sets isStandBy. For example, "01" means
     * flag off and power on.
     */
    fun setPowerStatus(powerStatus: String) {
        val clean = powerStatus.removeUChars()
        // The dedupe, digit and length checks all run before any char is read. The ' ' fallbacks
        // can only be reached with two chars present, so they are never used.
        if (clean == dashboardStateFlow.value.standByModeData || !clean.all { it.isDigit() } || clean.length != 2) return
        val char1 = if (clean.isEmpty()) ' ' else clean[0]
        val char2 = if (clean.length > 1) clean[1] else ' '
        val isOn1 = char1.toString().toInt() == 1
        val isOn2 = char2.toString().toInt() == 1
        dashboardState.value = dashboardState.value.copy(
            isPumpOn = isOn1,
            standByModeData = clean,
            isStandBy = isOn2
        )
    }


    /**
     * isPowerOn is true only when the digit is 1, while fillTankData keeps the numeric value.
     */
    fun setRunMode(runModeValue: String) {
        val clean = runModeValue.removeUChars()
        // The length check comes before toInt, so empty or long text returns without parsing. The
        // dedupe compares numbers, so "1" after toggleAutoAction set fillTankData to 1 is skipped.
        if (!clean.all { it.isDigit() } || clean.length != 1 || clean.toInt() == dashboardStateFlow.value.fillTankData) return
        val runMode = clean.toIntOrNull() ?: 0
        dashboardState.value = dashboardState.value.copy(
            isPowerOn = (if (clean.isEmpty()) ' ' else clean[0]).toString().toInt() == 1,
            fillTankData = runMode
        )
    }

    fun setPumpNumber(pumpNumber: String) {
        // Blank raw text clears scheduleDatesData. Text that becomes blank only after removeUChars
        // skips the isValidPumpCode check and is stored.
        if (pumpNumber.isBlank()) {
            dashboardState.value = dashboardState.value.copy(scheduleDatesData = "")
            return
        }
        val clean = pumpNumber.removeUChars()
        if (dashboardStateFlow.value.scheduleDatesData != clean) {
            // Text that fails isValidPumpCode leaves the previous value in place rather than
            // clearing it.
            if (!clean.isBlank() && !ViewBindings.isValidPumpCode(clean)) return
            dashboardState.value = dashboardState.value.copy(scheduleDatesData = clean)
        }
    }

    fun setPumpAlias(pumpNumberAlt: String) {
        // Blank raw text clears scheduleListData. Unlike setPumpNumber, this uses isEmpty, so
        // whitespace left after cleaning is still checked by isValidPumpCodeAlt.
        if (pumpNumberAlt.isBlank()) {
            dashboardState.value = dashboardState.value.copy(scheduleListData = "")
            return
        }
        val clean = pumpNumberAlt.removeUChars()
        if (dashboardStateFlow.value.scheduleListData != clean) {
            if (!clean.isEmpty() && !ViewBindings.isValidPumpCodeAlt(clean)) return
            dashboardState.value = dashboardState.value.copy(scheduleListData = clean)
        }
    }

    /**
     * Values shorter than 27 chars are ignored. The first digit sets isHolidayModeAdded, and
     * holidayModeStatus follows from the extracted date range.
     */
    fun setDeviceSerial(deviceSerial: String) {
        // The dedupe compares the raw text, since removeUChars is not applied here.
        // getNumericValue gives 1 only for the digit '1'. Other digits and letters leave
        // isHolidayModeAdded false.
        if (deviceSerial != dashboardStateFlow.value.holidayMode && deviceSerial.length >= 27) {
            val flag = Character.getNumericValue(deviceSerial[0]) == 1
            val start = ViewBindings.extractStartDate(deviceSerial)
            val end = ViewBindings.extractEndDate(deviceSerial)
            dashboardState.value = dashboardState.value.copy(
                holidayMode = deviceSerial,
                isHolidayModeAdded = flag,
                holidayModeStatus = ViewBindings.isDateRangeValid(start, end, flag),
                holidayModeStartDate = start,
                holidayModeEndDate = end
            )
        }
    }

    fun setNameText(nameText: String) {
        // The raw text is stored without cleaning. On the cloud path, the same vg012 value is also
        // what checkOtaUpdate is given.
        if (nameText != dashboardStateFlow.value.firmwareVersion) {
            dashboardState.value = dashboardState.value.copy(firmwareVersion = nameText)
        }
    }

    fun setVoltageLimit(voltageLimit: String) {
        val clean = voltageLimit.removeUChars()
        // Up to four digits are accepted, so tankCapacity stays between 0 and 9999. The dedupe is
        // done on tankCapacityData text.
        if (clean == dashboardStateFlow.value.tankCapacityData || clean.length > 4) return
        if (clean.isNotEmpty() && clean.all { it.isDigit() }) {
            dashboardState.value = dashboardState.value.copy(
                tankCapacityData = clean,
                tankCapacity = clean.toInt()
            )
        }
    }

    fun setSerialNumber(snValue: String) {
        // Only text that is exactly 12 chars long and passes CommonUtils.isHexString is stored,
        // uncleaned, as wifiMacId.
        if (snValue.length != 12 || !CommonUtils.isHexString(snValue)) return
        if (snValue != dashboardStateFlow.value.wifiMacId) {
            dashboardState.value = dashboardState.value.copy(wifiMacId = snValue)
        }
    }

    fun setPowerThreshold(threshold: String) {
        val clean = threshold.removeUChars()
        // The dedupe compares numbers, so "007" is skipped when 7 is stored. Non-numeric text
        // parses to null, passes this check and is then rejected below.
        if (clean.toIntOrNull() == dashboardStateFlow.value.waterLevelData) return
        // Up to three digits are accepted, so waterLevelData ranges from 0 to 999.
        if (clean.isNotEmpty() && clean.all { it.isDigit() } && clean.length <= 3) {
            dashboardState.value = dashboardState.value.copy(
                waterLevelData = clean.toIntOrNull() ?: 0
            )
        }
    }


    fun setUiState(newState: ConnectionMode) {
        this.uiState.value = newState
    }


    /**
     * Runs on the IO dispatcher. The UI shows Connecting before the base class starts the BLE
     * link.
     */
    open fun initBleCommunication(args: CommunicationArgs) {
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(ConnectionMode.Connecting)
            startBleCommunication(args)
        }
    }

    open fun initWiFiCommunication(args: CommunicationArgs) {
        // args is filled with this view model's repository, API helper, Gson and OTA source before
        // it is handed to startCloudCommunication.
        viewModelScope.launch(Dispatchers.IO) {
            setUiState(ConnectionMode.Connecting)
            args.nousRepository = nousRepository
            args.apiUtil = apiUtil
            args.gson = gson
            args.otaUpdateRepository = otaUpdateRepository
            startCloudCommunication(args)
        }
    }

    /**
     * Passes through the coach-mark flag from dataStoreRepository.
     */
    open suspend fun requestInfo() = dataStoreRepository.isShowPumpCoachMark()

    final override fun onStateChanged(newState: OtaUpdateState) {
        // Writes into the same flow that stateFlow and otaStateFlow expose.
        this@PumpDashboardViewModel.otaState.value = newState
    }


    final override fun onConnected() {
        // Collection runs on viewModelScope's default dispatcher and stops when the scope is
        // cleared. Every dataState emission goes through CommunicationStateCollector.
        viewModelScope.launch {
            val collector = CommunicationStateCollector(this@PumpDashboardViewModel)
            communicationHelper.dataState().collect(collector)
        }
    }

    final override fun onCommunicationReady() {
        viewModelScope.launch(Dispatchers.IO) {
            // Info replies are collected on the IO dispatcher and passed to InfoStateCollector.
            infoCommunicationHelper.infoState().collect(InfoStateCollector(this@PumpDashboardViewModel))
        }
    }

    final override fun onSetupComplete() {
        viewModelScope.launch {
            // Each connectionState change, such as a tab switch, reaches TabStateCollector
            // together with the launched coroutine's scope.
            connectionState.collect(TabStateCollector(this, this@PumpDashboardViewModel))
        }
    }

    /**
     * The priority order matches the bit order in setAlarmBits, so the warning shown is the alarm
     * setAlarmBits flagged.
     */
    fun updateAlertState() {
        // Reads the flags set by setAlarmBits. It is called when a command list finishes and after
        // every cloud response.
        val alarmData = dashboardState.value.errorAlarm
        if (alarmData.isMainsHighVoltage) {
            alertState.value = WarningState.MainsHighVoltage()
        } else if (alarmData.isMainsLowVoltage) {
            alertState.value = WarningState.MainsLowVoltage()
        } else if (alarmData.isDryRun) {
            alertState.value = WarningState.DryRun()
        } else if (alarmData.isOverLoad) {
            alertState.value = WarningState.OverLoad()
        } else if (alarmData.isRotorLock) {
            alertState.value = WarningState.RotorLock()
        } else if (alarmData.isBypassMode) {
            alertState.value = WarningState.BypassMode()
        } else if (alarmData.isSensorDisconnected) {
            alertState.value = WarningState.SensorDisconnected()
        } else if (alarmData.isDrySenseError) {
            alertState.value = WarningState.DrySenseError()
        } else if (alarmData.isFloatStuck) {
            alertState.value = WarningState.FloatStuck()
        } else if (alarmData.isSensorCleaning) {
            alertState.value = WarningState.SensorCleaning()
        } else if (alarmData.isHolidayModeRecovery) {
            alertState.value = WarningState.HolidayModeRecovery()
        } else {
            alertState.value = WarningState.NoWarning
        }
    }

    /**
     * Resends a tab's command list when connectionState changes, but only while the data session
     * is Started or has already delivered data. A null status sends nothing.
     */
    private class TabStateCollector(
        private val scope: CoroutineScope,
        private val viewModel: PumpDashboardViewModel,
    ) :
        FlowCollector<ConnectionStatus?> {
        override suspend fun emit(value: ConnectionStatus?) {
            val connectionStatus = value
            if (viewModel.communicationHelper.dataState().value == DataState.Started || viewModel.communicationHelper.dataState().value is DataState.DataArrived<*, *>) {
                if (connectionStatus == ConnectionStatus.Ble) {
                    // These flags (true, true, false) match the ones used for the list sent after
                    // the 1003 reply. The auth and session commands use false for all three.
                    viewModel.communicationHelper.sendCommands(ViewBindings.bleCommands(), true, true, false)
                } else if (connectionStatus == ConnectionStatus.Wifi) {
                    viewModel.communicationHelper.sendCommands(ViewBindings.wifiCommands(), true, true, false)
                } else if (connectionStatus == ConnectionStatus.Info) {
                    viewModel.communicationHelper.sendCommands(ViewBindings.infoCommands(), true, true, false)
                } else if (connectionStatus == ConnectionStatus.Tab) {
                    viewModel.communicationHelper.sendCommands(ViewBindings.tabCommands(), true, true, false)
                }
            }
        }
    }

    /**
     * Only info replies starting with "VG990:" are passed on, to handleOtaStatus. All others are
     * only logged.
     */
    private class InfoStateCollector(private val viewModel: PumpDashboardViewModel) : FlowCollector<NousInfoState?> {
        override suspend fun emit(value: NousInfoState?) {
            // Other NousInfoState types, and info replies without the "VG990:" prefix, are ignored
            // apart from the debug log.
            if (value is NousInfoState.NousInfoDataArrived) {
                val response = value.data
                Logger2.debug(TAG, "Info response : $response")
                if (response.length >= 6 && response.startsWith("VG990:")) {
                    viewModel.handleOtaStatus(response)
                }
            }

        }
    }

    /**
     * Drives the BLE handshake, routes read replies to the setters, detects when a command list
     * has finished, and applies whole cloud responses. Failure destroys the helper and shows a
     * mapped error.
     */
    private class CommunicationStateCollector(private val viewModel: PumpDashboardViewModel) : FlowCollector<DataState?> {
        override suspend fun emit(value: DataState?) {
            val state = value
            if (state is DataState.Idle) return
            // A stopped session sends the UI back to Connecting and processes nothing further.
            if (state is DataState.Stopped) {
                viewModel.setUiState(ConnectionMode.Connecting)
                return
            } else if (state is DataState.Started) {
                // Authenticates with the device serial under id 2003. The reply is checked in the
                // cmdId 2003 branch below.
                val auth = "SN:" + viewModel.deviceSerialNumber
                viewModel.communicationHelper.sendCommand(BleCommand(2003, auth), false, false, false)
                return
            }

            if (state is DataState.DataArrived<*, *>) {
                val data = state.data
                // Replies whose data is not a String, or whose last command is not a BleCommand,
                // are dropped without any state change.
                if (data !is String) return
                val text = data
                val command = state.lastCommand
                if (command !is BleCommand<*>) return
                val cmdId = command.commandId
                // Routing is skipped when wasRecentlySent reports the id. The list-end, auth and
                // 1003 steps below still run either way.
                if (!viewModel.wasRecentlySent(cmdId)) {
                    Logger2.error(TAG, "commandId: $cmdId data: $text")
                    // Ids without a branch, such as 1003 and the write ids in the 2000s, change no
                    // field here.
                    when (cmdId) {
                        1001 -> viewModel.setNameText(text)
                        1002 -> viewModel.setSsidName(text)
                        1004 -> viewModel.setRunMode(text)
                        1005 -> viewModel.setPowerStatus(text)
                        1006 -> viewModel.setAlarmBits(text)
                        1007 -> viewModel.setTwoDigitField(text)
                        1008 -> viewModel.setSevenFieldList(text)
                        1009 -> viewModel.setPowerThreshold(text)
                        1010 -> viewModel.setVoltageLimit(text)
                        1011 -> viewModel.setSecondField(text)
                        1012 -> viewModel.setDayMask(text)
                        1013 -> viewModel.setThirdField(text)
                        1014 -> viewModel.setSingleDigit(text)
                        1015 -> viewModel.setPumpNumber(text)
                        1016 -> viewModel.setPumpAlias(text)
                        1017 -> viewModel.setDeviceSerial(text)
                        1018 -> viewModel.setVolume(text)
                        1019 -> viewModel.setListValue(text)
                        1020 -> viewModel.setSixDigitCode(text)
                    }
                }
                val connectionStatus = viewModel.connectionState
                // A reply to 1003 (read VG132) is handled in the else branch at the end, and an
                // auth reply (2003) in the else-if branch. All other replies go through the
                // list-end check.
                if (cmdId != 1003) {
                    val uiState = viewModel.uiState
                    if (cmdId != 2003) {
                        val current = connectionStatus.value
                        if (current == ConnectionStatus.Ble) {
                            val commands = ViewBindings.bleCommands()
                            // The reply to the last command in each list marks that list as
                            // finished. The UI then switches to Disconnected and the matching
                            // tab-loaded flag is set: Wifi sets _smartTabLoaded, Info sets _schedulerTabLoaded and Tab
                            // sets _usageTabLoaded.
                            if (cmdId == commands[commands.lastIndex].commandId) {
                                if (uiState.value != ConnectionMode.Disconnected) {
                                    viewModel.setUiState(ConnectionMode.Disconnected)
                                }
                                // isWelcome is set only while savingEnabled is true, and only on
                                // the BLE path here and on the cloud path below.
                                if (viewModel.savingEnabled && !viewModel.dashboardStateFlow.value.isWelcome) {
                                    viewModel.dashboardState.value = viewModel.dashboardState.value.copy(isWelcome = true)
                                }
                                viewModel.updateAlertState()
                            }
                        } else if (current == ConnectionStatus.Wifi) {
                            val commands = ViewBindings.wifiCommands()
                            if (cmdId == commands[commands.lastIndex].commandId) {
                                viewModel._smartTabLoaded.value = true
                                viewModel.updateAlertState()
                                if (uiState.value != ConnectionMode.Disconnected) {
                                    viewModel.setUiState(ConnectionMode.Disconnected)
                                }
                            }
                        } else if (current == ConnectionStatus.Info) {
                            val commands = ViewBindings.infoCommands()
                            if (cmdId == commands[commands.lastIndex].commandId) {
                                viewModel._schedulerTabLoaded.value = true
                                viewModel.updateAlertState()
                                if (uiState.value != ConnectionMode.Disconnected) {
                                    viewModel.setUiState(ConnectionMode.Disconnected)
                                }
                            }
                        } else if (current == ConnectionStatus.Tab) {
                            val commands = ViewBindings.tabCommands()
                            if (cmdId == commands[commands.lastIndex].commandId) {
                                viewModel._usageTabLoaded.value = true
                                viewModel.updateAlertState()
                                if (uiState.value != ConnectionMode.Disconnected) {
                                    viewModel.setUiState(ConnectionMode.Disconnected)
                                }
                            }
                        }
                    } else if (text == viewModel.deviceSerialNumber) {
                        val commands = listOf(
                            BleCommand(2005, "SN:" + viewModel.deviceSerialNumber),
                            BleCommand(
                                2004, "VG008:" + SimpleDateFormat(
                                    "yyyyMMddHHmmss",
                                    Locale.ENGLISH
                                ).format(Calendar.getInstance().time)
                            ),
                            BleCommand(1001, "read:VG012"),
                            BleCommand(1002, "read:VG136"),
                            BleCommand(1003, "read:VG132")
                        )
                        viewModel.communicationHelper.sendCommands(
                            commands,
                            false,
                            false,
                            false
                        )
                    } else if (text == "Auth_Failed") {
                        // Any other auth reply text leaves the UI state unchanged.
                        uiState.value = ConnectionMode.Error(R.string.pump_auth_failed)
                    }
                } else {
                    // The 1003 reply is checked by setSerialNumber, then the full list for the
                    // current connectionState is sent. Because this when has no else branch, it
                    // covers every ConnectionStatus value.
                    viewModel.setSerialNumber(text)
                    val commands = when (connectionStatus.value) {
                        ConnectionStatus.Ble -> ViewBindings.bleCommands()
                        ConnectionStatus.Wifi -> ViewBindings.wifiCommands()
                        ConnectionStatus.Info -> ViewBindings.infoCommands()
                        ConnectionStatus.Tab -> ViewBindings.tabCommands()
                    }
                    viewModel.communicationHelper.sendCommands(commands, true, true, false)
                }
            } else if (state is DataState.NousDataArrived) {
                // A cloud response carries all fields at once. Each non-blank vg029 field goes to
                // the same setter as its BLE read, for example vg194 to setRunMode as with 1004.
                val nousResponse = state.response
                val vg029 = nousResponse.vg029
                if (vg029 != null) {
                    if (!vg029.vg194.isNullOrBlank()) {
                        viewModel.setRunMode(vg029.vg194)
                    }
                    if (!vg029.vg094.isNullOrBlank()) {
                        viewModel.setPowerStatus(vg029.vg094)
                    }
                    if (!vg029.vg175.isNullOrBlank()) {
                        viewModel.setPowerThreshold(vg029.vg175)
                    }
                    if (!vg029.vg271.isNullOrBlank()) {
                        viewModel.setSecondField(vg029.vg271)
                    }
                    if (!vg029.vg005.isNullOrBlank()) {
                        viewModel.setDayMask(vg029.vg005)
                    }
                    if (!vg029.vg177.isNullOrBlank()) {
                        viewModel.setThirdField(vg029.vg177)
                    }
                    if (!vg029.vg272.isNullOrBlank()) {
                        viewModel.setTwoDigitField(vg029.vg272)
                    }
                    if (!vg029.vg268.isNullOrBlank()) {
                        viewModel.setVoltageLimit(vg029.vg268)
                    }
                    if (!vg029.vg197.isNullOrBlank()) {
                        viewModel.setSixDigitCode(vg029.vg197)
                    }
                    if (!vg029.vg136.isNullOrBlank()) {
                        viewModel.setSsidName(vg029.vg136)
                    }
                    if (!vg029.vg274.isNullOrBlank()) {
                        viewModel.setVolume(vg029.vg274)
                    }
                    if (!vg029.vg270.isNullOrBlank()) {
                        viewModel.setSevenFieldList(vg029.vg270)
                    }
                    if (!vg029.vg039.isNullOrBlank()
                    ) {
                        viewModel.setSingleDigit(vg029.vg039)
                    }
                    if (!vg029.vg269.isNullOrBlank()) {
                        viewModel.setListValue(vg029.vg269)
                    }
                    if (!vg029.vg092.isNullOrBlank()) {
                        viewModel.setAlarmBits(vg029.vg092)
                    }
                    if (!vg029.vg012.isNullOrBlank()) {
                        viewModel.setNameText(vg029.vg012)
                    }
                    if (!vg029.vg273.isNullOrBlank()) {
                        viewModel.setDeviceSerial(vg029.vg273)
                    }
                    if (!vg029.vg132.isNullOrBlank()) {
                        viewModel.setSerialNumber(vg029.vg132)
                    }

                    val wifiStrengthRaw = vg029.vg011
                    if (!wifiStrengthRaw.isNullOrBlank()) {
                        val wifiStrength = wifiStrengthRaw.removeUChars()
                        // Wi-Fi strength comes only from the cloud. Digits and '-' are allowed, so
                        // "-67" is stored. Cleaned text that is empty also passes the all check.
                        if (wifiStrength != viewModel.dashboardStateFlow.value.wifiStrength && wifiStrength.all { it.isDigit() || it == '-' }) {
                            viewModel.dashboardState.value = viewModel.dashboardState.value.copy(wifiStrength = wifiStrength)
                        }
                    }
                    // These two are passed on even when blank, so a blank vg030 or vg004 clears
                    // the stored value through the setters' blank branch.
                    if (vg029.vg030 != null) {
                        viewModel.setPumpNumber(vg029.vg030)
                    }
                    if (vg029.vg004 != null) {
                        //Alias
                        viewModel.setPumpAlias(vg029.vg004)
                    }
                }

                // A cloud response counts as a full load. It sets the UI to Disconnected, marks
                // all three tabs loaded and refreshes the alert state, whatever fields it carried.
                if (viewModel.uiState.value != ConnectionMode.Disconnected) {
                    viewModel.setUiState(ConnectionMode.Disconnected)
                }
                if (viewModel.savingEnabled && !viewModel.dashboardStateFlow.value.isWelcome) {
                    viewModel.dashboardState.value = viewModel.dashboardState.value.copy(isWelcome = true)
                }
                viewModel._smartTabLoaded.value = true
                viewModel._schedulerTabLoaded.value = true
                viewModel._usageTabLoaded.value = true
                viewModel.updateAlertState()
                val midRange1 = nousResponse.vg029
                if (midRange1 != null) {
                    val pumpName = midRange1.vg012
                    // The OTA check runs whenever vg012 holds a version.
                    if (!pumpName.isNullOrBlank()) {
                        viewModel.checkOtaUpdate(pumpName)
                    }
                }
            } else if (state is DataState.Failure) {
                // The helper is destroyed before the error type is mapped through getErrorMessage
                // to a string resource shown in ConnectionMode.Error.
                viewModel.communicationHelper.destroy()
                val errorId = getErrorMessage(state.errorType, viewModel.resources)
                viewModel.setUiState(ConnectionMode.Error(errorId))
            }
        }

    }



}
