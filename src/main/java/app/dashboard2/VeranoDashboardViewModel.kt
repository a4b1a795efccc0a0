/*
 * Drives a Verano heating device's dashboard over a direct socket or a cloud link. It sends
 * mode-switch commands, turns each answered read command (ids 201 to 205) into fields of one
 * shared VeranoDashboardData state, and raises alerts from the parsed error flags. After
 * onConnected, CommunicationStateCollector watches the helper's data state and routes each string
 * reply, by the id of the command it answers, into onDataReceived. Cloud settings arriving as
 * VeranoDataArrived are replayed through that same parser with synthetic commands. Most numeric
 * fields are a character code minus 35, and while wasRecentlySent(id) is true the current state
 * values are kept instead of the parsed ones.
 */
package app.dashboard2

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.alert.AlertState
import app.alert.ConnectionState2
import app.alert.UiAction
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.network.ApiUtil
import app.repository.VeranoDataSource
import app.state.DataState
import app.state.DeviceState
import app.state.LoadState
import app.state.SimpleState
import app.util.getErrorMessage
import app.verano.ByteReader
import app.service.ScheduleFormatter
import app.verano.model.VeranoDashboardData
import app.verano.model.VeranoEnergy
import app.verano.model.VeranoScheduleItem
import com.google.gson.Gson
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.webservice.verano.VeranoSettings
import com.lorriro.smart.webservice.verano.VeranoUpdateRequest
import com.lorriro.smartv2.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Dashboard view model for a Verano device: sends mode commands and parses the
 * status, schedule, energy and SSID responses into [VeranoDashboardData].
 */
@HiltViewModel
class VeranoDashboardViewModel @Inject constructor(
    val connectionState: MutableStateFlow<UiAction>,
    val modeState: MutableStateFlow<DeviceState>,
    val statusState: MutableStateFlow<ConnectionState2>,
    val dashboardState: MutableStateFlow<VeranoDashboardData>,
    val apiUtil : ApiUtil,
    val tabState: MutableStateFlow<LoadState>,
    val screenState: MutableStateFlow<SimpleState>,
    val gson: Gson,
    val repository: VeranoDataSource,
    val alertState: MutableStateFlow<AlertState>,
    override val resources: Resources
) : BaseDashboardViewModel() {

    /**
     * Created in init from the injected resources. It supplies formatRepeatDays for the day labels
     * and the Resources that the temperature-error text is read from.
     */
    lateinit var mVeranoCommandUtils: ScheduleFormatter

    /**
     * Its title is parsed as a float and used as the per-unit price for the energy costs. While it
     * is null, the price falls back to 7.
     */
    var heatingSettings: BottomSheetSelectionItem? = null

    /**
     * The ...StateFlow properties below are the same injected flow objects under second names, so
     * a write through either name is seen through both.
     */
    val dashboardStateFlow = dashboardState

    val statusStateFlow = statusState

    val alertStateFlow = alertState

    val loadStateFlow = tabState

    val screenStateFlow = screenState

    init {
        MutableStateFlow(false)
        // Must run before any reply is parsed, since onDataReceived and parseScheduleDays both
        // read mVeranoCommandUtils.
        mVeranoCommandUtils = ScheduleFormatter(resources)
    }


    /**
     * Only Disconnected and Paired produce a command, and any other DeviceState is ignored. Each
     * branch sends a one-element list through sendCommandListDirect.
     */
    fun sendModeCommand(mode: DeviceState) {
        when (mode) {
            DeviceState.Disconnected -> {
                Logger2.debug("Verano", "changeToInternetMode  Command : x\$################nz ")
                // Command id 400 carries only the fixed command string.
                sendCommandListDirect(listOf(SocketCommand(
                    commandId = 400,
                    command = "x\$################nz"
                )))
            }

            DeviceState.Paired -> {
                // Built from the veranoSettings currently in the dashboard state and from
                // deviceInfo, so the settings stored by the latest VeranoDataArrived are what gets
                // sent.
                val veranoCommand: VeranoUpdateRequest = ScheduleFormatter.VeranoRequestFactory.buildUpdateRequest(
                    5,
                    "x#################nz",
                    dashboardState.value.veranoSettings,
                    deviceInfo
                )
                // The request is serialized with the injected Gson and sent as nousCommand beside
                // the plain command, under id 401.
                val nousCommand = gson.toJson(veranoCommand)
                Logger2.debug("Verano", "changeToWiFiDirectMode  Command : x#################nz ")
                Logger2.debug("Verano", "changeToWiFiDirectMode  nousCommand : $nousCommand ")
                sendCommandListDirect(listOf(SocketCommand(
                    commandId = 401,
                    command = "x#################nz",
                    nousCommand = nousCommand
                )))
            }

            else -> {}
        }
    }

    /** Internet mode: the cloud settings channel (DispatchListener case 12, Paired). */
    fun initWifiCommunication(args: CommunicationArgs) = InitWiFiCommunicationCoroutine(this, args).run()

    /** Direct mode: the device's own Wi-Fi socket (DispatchListener case 12, Disconnected). */
    fun initWifiDirectCommunication(args: CommunicationArgs) = InitWiFiDirectCommunicationCoroutine(this, args).run()

    /**
     * These are plain setters on the injected flows, so collectors of screenStateFlow and
     * loadStateFlow see the new value.
     */
    fun setScreenState(state: SimpleState) {
        this.screenState.value = state
    }

    fun setLoadState(state: LoadState) {
        this.tabState.value = state
    }

    /**
     * Dispatches a reply by the id of the command it answers: 201 temperature and alarms, 202
     * schedule data, 203 schedule days, 204 energy, 205 SSID. Unknown ids only reach the
     * completion check at the end. It is called both for socket replies and for cloud settings
     * replayed by CommunicationStateCollector.
     */
    fun onDataReceived(data: String, lastSentCommand: SocketCommand<*>) {
        val commandId = lastSentCommand.commandId
        when (commandId) {
            201 -> {
                // recheck the data by length
                Logger2.debug("Verano_Data", "TEMPERATURE_STATUS : $data")
                // Replies of any other length are ignored and leave the state unchanged.
                if (data.length == 8) {
                    // data[2] and data[3] are each their code minus 35, joined as whole and tenth
                    // parts. For example, '>' (62) and '%' (37) give 27 and 2, so 27.2. A value
                    // that does not parse yields 0.0.
                    val mCurrentTemperature = try {
                        ("" + (data[2].code - 35) + "." + (data[3].code - 35)).toFloat()
                    } catch (e: NumberFormatException) {
                        0.0f
                    }
                    // True when data[5] minus 35 is 8 to 15 (the characters '+' through '2').
                    // While 201 was recently sent, the stored flag is kept.
                    val mCheckResetTime = if (!wasRecentlySent(commandId)) {
                        if ((data.length == 8) && "+,-./012".contains(data[5].toString())) true else false
                    } else dashboardStateFlow.value.isCheckResetTime
                    // Overheat is read from data[6] being '$' and is stored as isRelayStatus.
                    val mIsOverheat = if (data.length >= 7) data[6] == '$' else false
                    // errorAlarm is the object already held in the current state, and its fields
                    // are overwritten below rather than replaced.
                    val errorAlarm = dashboardStateFlow.value.errorAlarm
                    val isDryHeat = if (!wasRecentlySent(201
                        )
                    ) {
                        // Dry heat is set when data[5] minus 35 is 2, 3, 6, 7, 10, 11, 14 or 15,
                        // that is, whenever the value 2 bit is set.
                        if ((data.length == 8) && "%&)-.12*".contains(data[5].toString())) true else false
                    } else errorAlarm.isDryHeat
                    // Builds the error text from data[4] and data[5]. Any exception while reading
                    // the strings yields empty text, and while 201 was recently sent the stored
                    // text is kept.
                    val mTemperatureError =
                        if (!wasRecentlySent(201)) {
                            if (data.length == 8) {
                                val commandResources = mVeranoCommandUtils.resources
                                try {
                                    val openCircuit =
                                        commandResources.getString(R.string.temperature_sensor_open)
                                    val shortCircuit =
                                        commandResources.getString(R.string.temperature_sensor_short)
                                    val overTemperature =
                                        commandResources.getString(R.string.over_temperature)
                                    val heatingFailed =
                                        commandResources.getString(R.string.heating_system_failed)
                                    val heatingFailedOff =
                                        commandResources.getString(R.string.heating_system_failed_off)
                                    val errorCode = data[4]
                                    val failedMode = data[5]
                                    // data[4] minus 35 acts as a set of bits: 1 open sensor, 2
                                    // short sensor, 4 over temperature, 8 heating failed. For
                                    // example, '-' (45, value 10) gives the short-circuit and
                                    // heating-failed messages joined by commas. Values outside 1
                                    // to 15 give empty text.
                                    val errorMessage = when (errorCode) {
                                        '$' -> openCircuit
                                        '%' -> shortCircuit
                                        '&' -> "$openCircuit, $shortCircuit"
                                        '\'' -> overTemperature
                                        '(' -> "$openCircuit, $overTemperature"
                                        ')' -> "$shortCircuit, $overTemperature"
                                        '*' -> "$openCircuit, $shortCircuit, $overTemperature"
                                        '+' -> heatingFailed
                                        ',' -> "$openCircuit, $heatingFailed"
                                        '-' -> "$shortCircuit, $heatingFailed"
                                        '.' -> "$openCircuit, $shortCircuit, $heatingFailed"
                                        '/' -> "$overTemperature, $heatingFailed"
                                        '0' -> "$openCircuit, $overTemperature, $heatingFailed"
                                        '1' -> "$shortCircuit, $overTemperature, $heatingFailed"
                                        '2' -> "$openCircuit, $shortCircuit, $overTemperature, $heatingFailed"
                                        else -> ""
                                    }
                                    // These codes also add the heating-system-failed-off message.
                                    if (failedMode in "\$&(*.0,2") {
                                        // The listed characters are exactly the odd values 1 to 15
                                        // of data[5] minus 35. When data[4] gave no text, only the
                                        // off message is shown.
                                        if (errorMessage.isEmpty()) heatingFailedOff else "$errorMessage, $heatingFailedOff"
                                    } else {
                                        errorMessage
                                    }
                                } catch (e: Exception) {
                                    ""
                                }
                            } else ""
                        } else errorAlarm.temperatureErrorString
                    // The error flag follows whether the text is non-empty, so an unknown data[4]
                    // with an even data[5] clears it.
                    val isTemperatureError =
                        if (!wasRecentlySent(201)) mTemperatureError.length > 0 else errorAlarm.isTemperatureError
                    // The mutated errorAlarm goes back into the copy below, and the full reply is
                    // kept as both temperatureData and alarmData.
                    errorAlarm.temperatureErrorString = mTemperatureError
                    errorAlarm.isDryHeat = isDryHeat
                    errorAlarm.isTemperatureError = isTemperatureError
                    // update status
                    dashboardState.value = dashboardStateFlow.value.copy(
                        temperatureData = data,
                        currentTemperature = mCurrentTemperature,
                        isCheckResetTime = mCheckResetTime,
                        alarmData = data,
                        isRelayStatus = mIsOverheat,
                        errorAlarm = errorAlarm
                    )
                }
            }
            202 -> {
                Logger2.debug("Verano_Data", "SCHEDULE_DATA : $data")
                parseScheduleData(commandId, data)
            }
            203 -> {
                Logger2.debug("Verano_Data", "SCHEDULE_DAYS : $data")
                parseScheduleDays(commandId, data)
            }
            204 -> {
                Logger2.debug("Verano_Data", "ENERGY : $data")
                // Only a 20-character reply is parsed. Characters 1 to 12 hold three four-digit
                // readings, each digit being its code minus 35.
                if (data.length == 20) {
                    val dataStr = data.substring(1, 13)
                    val costList = mutableListOf<String>().apply {
                        // The three readings place the decimal point differently: ab.cd, abc.d and
                        // abcd. For example, the characters $%&' give 12.34 for the first reading.
                        add("" + (dataStr[0].code - 35) + (dataStr[1].code - 35) + "." + (dataStr[2].code - 35) + (dataStr[3].code - 35))
                        add("" + (dataStr[4].code - 35) + (dataStr[5].code - 35) + (dataStr[6].code - 35) + "." + (dataStr[7].code - 35))
                        add("" + (dataStr[8].code - 35) + (dataStr[9].code - 35) + (dataStr[10].code - 35) + (dataStr[11].code - 35))
                    }
                    // Each cost is its consumption times this price. With a price of 7 and 12.34
                    // consumed today, cost_today is 86.38.
                    val kw_cost = (heatingSettings?.title ?: "7").toFloat()
                    val consum_today = costList[0].toFloat()
                    val consum_yesterday = costList[1].toFloat()
                    val consum_this_month = costList[2].toFloat()
                    val cost_today = costList[0].toFloat() * kw_cost
                    val cost_yesterday = costList[1].toFloat() * kw_cost
                    val cost_this_month = costList[2].toFloat() * kw_cost
                    val veranoEnergy = VeranoEnergy(consum_today, consum_yesterday, consum_this_month, kw_cost, cost_today, cost_yesterday, cost_this_month)
                    // update status
                    dashboardState.value = dashboardStateFlow.value.copy(
                        energy = veranoEnergy
                    )
                }
            }
            205 -> {
                Logger2.debug("Verano_Data", "INTERNET_SSID : $data")
                // data[1] minus 35 is the SSID length, and the name starts at index 2. For
                // example, '&' (38) gives 3, so characters 2 to 4 are taken. Empty data or an
                // index out of range yields an empty SSID, which is still stored.
                val ssid = if (data.isNotEmpty()) {
                    try {
                        val length = data[1].code - 35 + 2
                        val ssid = data.substring(2, length)
                        if (ssid.isEmpty()) {
                            ""
                        } else {
                            Logger2.debug("Verano", "SSID : $ssid")
                            ssid
                        }
                    } catch (e3: Exception) {
                        ""
                    }
                } else ""
                dashboardState.value = dashboardStateFlow.value.copy(
                    ssid = ssid
                )
            }
            else -> {}
        }
        // This completion check runs for every reply, known id or not, but only while
        // connectionState is Refresh, Dismiss or Retry.
        when (connectionState.value) {
            UiAction.Refresh, UiAction.Dismiss, UiAction.Retry -> {
                // Once the last command of the list is answered, go back to idle.
                val veranoOperationalCommandIds =
                    ByteReader.readCommands()
                // Only the reply to the last command of ByteReader.readCommands() completes a
                // refresh. Earlier replies leave the status and alerts untouched.
                if (commandId == (veranoOperationalCommandIds[veranoOperationalCommandIds.lastIndex] as SocketCommand<*>).commandId) {
                    if (statusState.value != ConnectionState2.Idle) statusState.value = ConnectionState2.Idle
                    // isWelcome is set to true only when savingEnabled is true and it is not
                    // already set.
                    if (savingEnabled && !dashboardStateFlow.value.isWelcome) {
                        dashboardState.value = dashboardState.value.copy(
                            isWelcome = true
                        )
                    }
                    // update error code
                    val errorAlarm = dashboardState.value.errorAlarm
                    // Dry heat takes precedence over a temperature error. With neither flag set,
                    // the alert goes back to Normal, clearing any earlier one.
                    if (errorAlarm.isDryHeat) {
                        val title = resources.getString(R.string.error_title_dryheat)
                        val message = resources.getString(R.string.error_message_dry_heat)
                        alertState.value = AlertState.DryHeat(title, message)
                    } else if (errorAlarm.isTemperatureError) {
                        val title = resources.getString(R.string.error_title_temperature)
                        val message = errorAlarm.temperatureErrorString
                        alertState.value = AlertState.TemperatureError(title, message)
                    } else {
                        alertState.value = AlertState.Normal
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Reads a 20-character schedule-data reply and stores it whole for parseScheduleDays; other
     * lengths are ignored. data[12] decides standby and manual mode by membership in the first 8
     * entries of the ByteReader code lists.
     */
    fun parseScheduleData(commandId: Int, data: String) {
        if (data.length == 20) {
            // update status
            val byte = data[12]
            // selectedTemperature is data[11] minus 35, clamped to 30..75. For example, 'f' (102)
            // gives 67, while '~' (126) gives 91 and is stored as 75. While the command was
            // recently sent, the previous standby, manual-mode and temperature values are kept,
            // though the clamp still applies.
            dashboardState.value = dashboardStateFlow.value.copy(
                scheduleData = data,
                isStandBy = if (!wasRecentlySent(commandId)) {
                    if (byte in ByteReader.STANDBY_CODES.take(
                            8
                        )
                    ) true else false
                } else dashboardStateFlow.value.isStandBy,
                isManualMode = if (!wasRecentlySent(commandId)) {
                    if (byte in ByteReader.MANUAL_MODE_CODES.take(
                            8
                        )
                    ) true else false
                } else dashboardStateFlow.value.isManualMode,
                selectedTemperature = (if (!wasRecentlySent(commandId)) {
                    (data[11].code - 35)
                } else dashboardStateFlow.value.selectedTemperature).coerceIn(30, 75)
            )
        }
    }

    /**
     * Builds the two schedule slots from the string stored by the last schedule-data reply, plus
     * the day bits in this reply. This reply must be 20 characters and start with 'x', otherwise
     * nothing changes.
     */
    fun parseScheduleDays(commandId: Int, data: String?) {
        val scheduleData = data
        val scheduleList = mutableListOf<VeranoScheduleItem>()
        if ((scheduleData != null)
            && (scheduleData.length == 20)
            && (scheduleData[0] == 'x')
        ) {
            // item1 is whatever 202 reply was last stored, so the order of replies matters: 202
            // must be handled before 203.
            val item1 = dashboardStateFlow.value.scheduleData

            val temperatureString = item1[12]
            // data[12] of the schedule data enables each slot independently, by membership in the
            // first 8 entries of the matching ByteReader list.
            val temperatureChecked = temperatureString in ByteReader.SCHEDULE_FIRST_ENABLED_CODES.take(
                8
            )
            val temperatureChecked2 = temperatureString in ByteReader.SCHEDULE_SECOND_ENABLED_CODES.take(
                8
            )

            try {
                // Locale.ENGLISH keeps the AM/PM markers and digits fixed whatever the device
                // locale.
                val twelveHoursFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                val twentyFourHoursFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                // Parse hours and minutes for the first time range
                val hour1 = (item1[1].code - 35)
                val minute1 = (item1[2].code - 35)
                // The first slot runs from indices 1-2 to 5-6 and the second from 3-4 to 7-8, so
                // the start and end fields are interleaved.
                val hour2 = (item1[5].code - 35)
                val minute2 = (item1[6].code - 35)
                // Parse hours and minutes for the second time range
                val hour3 = (item1[3].code - 35)
                val minute3 = (item1[4].code - 35)
                val hour4 = (item1[7].code - 35)
                val minute4 = (item1[8].code - 35)
                // Parse temperatures
                val temperature1 = (item1[9].code - 35)
                val temperature2 = (item1[10].code - 35)
                // Convert to formatted time strings
                val time1 = "$hour1:$minute1"
                val time2 = "$hour2:$minute2"
                val time3 = "$hour3:$minute3"
                val time4 = "$hour4:$minute4"
                // Convert the 24-hour times to 12-hour times
                listOf(
                    twelveHoursFormat.format(twentyFourHoursFormat.parse(time1)),
                    twelveHoursFormat.format(twentyFourHoursFormat.parse(time2)),
                    temperature1.toString(),
                    temperatureChecked.toString(),
                    twelveHoursFormat.format(twentyFourHoursFormat.parse(time3)),
                    twelveHoursFormat.format(twentyFourHoursFormat.parse(time4)),
                    temperature2.toString(),
                    temperatureChecked2.toString()
                )
            } catch (e: Exception) {
                // Any parse failure drops both slots, leaving scheduleList empty while the day
                // bits are still stored.
                null
            }?.let {
                val item2 = VeranoScheduleItem(
                    startTime = it[0],
                    endTime = it[1],
                    temperature = it[2],
                    isChecked = it[3].toBoolean()
                )
                val item3 = VeranoScheduleItem(
                    startTime = it[4],
                    endTime = it[5],
                    temperature = it[6],
                    isChecked = it[7].toBoolean()
                )
                scheduleList.add(item2)
                scheduleList.add(item3)
            }
            // After '#' is mapped to 0 and '$' to 1, characters 1 to 14 form two 7-character day
            // masks, one per slot.
            val selectedDaysBin = scheduleData.replace("#", "0").replace("$", "1").substring(1, 15)
            val selectedDaysBin1 = selectedDaysBin.substring(0, 7)
            val selectedDaysBin2 = selectedDaysBin.substring(7, 14)
            val selectedDaysLabelList = mVeranoCommandUtils.formatRepeatDays(selectedDaysBin1)
            val selectedDaysLabel2 = mVeranoCommandUtils.formatRepeatDays(selectedDaysBin2)
            // Masks and labels are matched to slots by index: slot 0 gets the first mask and slot
            // 1 the second. With an empty list the loop does nothing.
            for (i in 0..scheduleList.lastIndex) {
                scheduleList[i].apply {
                    selectedDays = if (i == 0) selectedDaysBin1 else selectedDaysBin2
                    selectedDaysLabel =
                        if (i == 0) selectedDaysLabelList else selectedDaysLabel2
                }
            }
            // All schedule-day fields are written only when 203 was not recently sent; otherwise
            // the parsed result is dropped.
            if (!wasRecentlySent(commandId)){
                dashboardState.value = dashboardState.value.copy(
                    scheduleList = scheduleList,
                    scheduleDays = selectedDaysBin,
                    weekDaysSchedule1 = selectedDaysBin1,
                    weekDaysSchedule2 = selectedDaysBin2
                )
            }
        }
    }

    /**
     * Starts a collector of the helper's data state on the IO dispatcher for the life of
     * viewModelScope. Every reply and failure reaches the state flows through it.
     */
    override fun onConnected() {
        // Collect the communication state of the helper
        viewModelScope.launch(Dispatchers.IO) {
            communicationHelper.dataState()
                .collect(CommunicationStateCollector(this@VeranoDashboardViewModel))
        }
    }

    fun collectAdditionalFlows() {}

    /**
     * Collects connectionState in viewModelScope, passing the collecting coroutine's own scope to
     * TabStateCollector.
     */
    override fun onSetupComplete() {
        viewModelScope.launch {
            connectionState.collect(TabStateCollector(this, this@VeranoDashboardViewModel))
        }
    }

    /**
     * Looks at UiAction values only while the helper's data state is Started or DataArrived; other
     * values are ignored.
     */
    private class TabStateCollector<T>(
        private val scope: CoroutineScope,
        private val viewModel: VeranoDashboardViewModel
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            when (value) {
                is UiAction -> {
                    val state = viewModel.communicationHelper.dataState().value
                    if ((state == DataState.Started) || (state is DataState.DataArrived<*, *>)) {
                        when (value) {
                            UiAction.Retry,
                            UiAction.Dismiss-> {
                            }
                            UiAction.Refresh -> {
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Turns each helper data state into view-model actions: sending the read commands, reporting
     * failures and routing replies to onDataReceived.
     */
    private class CommunicationStateCollector<T>(
        private val viewModel: VeranoDashboardViewModel
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            when (value) {
                DataState.Idle -> {
                }
                DataState.Started -> { // Socket connection successful
                    // On Started, the read command list is sent only when the helper is a
                    // WifiDirectCommunicationHelper; other helpers get nothing here.
                    when (viewModel.communicationHelper) {
                        is WifiDirectCommunicationHelper -> {
                            Logger2.error("Verano", "Socket connection success")
                            viewModel.communicationHelper.sendCommands(
                                ByteReader.readCommands(),
                                true,
                                true,
                                false
                            )
                        }
                        else -> {}
                    }

                }
                DataState.Stopped -> {
                }
                is DataState.Failure -> {
                    Logger2.error("Verano", "CommunicationState.Failure : ${value.errorType}")
                    // On failure the link is disconnected first. The status then carries an error
                    // message built from the error type and resources.
                    viewModel.disconnect()

                    viewModel.statusState.value = ConnectionState2.ConnectionFailed(
                        errorMessage = getErrorMessage(value.errorType, viewModel.resources)
                    )

                }
                is DataState.SocketDataArrived<*, *> -> {
                    when (val s = value.data) {
                        is String -> {
                            when (val lastCommand = value.lastCommand) {
                                is SocketCommand<*> -> {
                                    // process the data here
                                    Logger2.error("Verano", "SocketDataArrived it.data : $s, it.lastCommand : $lastCommand")
                                    // A reply equal to "SUCCESS" (case-sensitive) is skipped; any
                                    // other string is parsed against the command it answers.
                                    if (!s.equals("SUCCESS", false)) viewModel.onDataReceived(s, lastCommand)
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
                is DataState.NousDataArrived -> {
                }
                is DataState.VeranoDataArrived -> {
                    Logger2.debug("Verano", "VeranoDataArrived : ${value.settings}")
                    // The settings are stored before the replay below, so later parses and
                    // sendModeCommand see them.
                    val settings = value.settings as VeranoSettings
                    viewModel.dashboardState.value = viewModel.dashboardStateFlow.value.copy(
                        veranoSettings = settings
                    )
                    // Each settings string is replayed as if it were the socket reply to ids 201
                    // to 204, and null strings are skipped. Id 205 always gets an empty string,
                    // which stores an empty SSID. This list order handles 202 before 203, which
                    // parseScheduleDays needs.
                    for (entry in arrayListOf(
                        Pair(
                            settings.currentTemperature,
                            SocketCommand<String>(201, "")
                        ),
                        Pair(
                            settings.scheduleSetting,
                            SocketCommand<String>(202, "")
                        ),
                        Pair(
                            settings.weeklySetting,
                            SocketCommand<String>(203, "")
                        ),
                        Pair(
                            settings.energyReset,
                            SocketCommand<String>(204, "")
                        ),
                        Pair(
                            "",
                            SocketCommand<String>(205, "")
                        )
                    )) {
                        val str = entry.first
                        if (str != null) {
                            viewModel.onDataReceived(str, entry.second)
                        }
                    }
                }
                is DataState.DataArrived<*, *> -> {
                    // Do nothing
                }
            }
        }
    }

}
