/*
 * Turns each DataState from a collected flow into actions on InverterDashboardViewModel, either
 * sending the next BLE commands or updating its connection and UI state. On Started a command with
 * id 2 goes out, and its reply carries a serial suffix that must match the device's last four
 * serial digits. A match sends 101, 904 and 102, the reply to 102 sends 104, and the reply to 104
 * sends the active tab's command list. The reply to that list's last command marks the tab loaded
 * and settles the connection state. NousDataArrived instead fills the whole dashboard state from
 * one parsed response.
 */
package app.dashboard2

import app.alerts.ConnectionState
import app.alerts.DeviceState
import app.ble.BleCommand
import app.inverter.InverterDashboardData
import app.obd.CommandCache
import app.state.DataState
import app.util.getErrorMessage
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs as the collector passed to a flow's collect. Every event reads and writes the shared view
 * model, so command replies and parsed responses update the same uiState and connection state.
 */
class EventCollector<T>(private val viewModel: InverterDashboardViewModel) : FlowCollector<DataState> {
    override suspend fun emit(value: DataState) {
        when (value) {
            // Idle and socket payloads are ignored here, as are any states left to the final else
            // branch.
            DataState.Idle -> {}

            is DataState.SocketDataArrived<*, *> -> {}
            DataState.Stopped -> {
                viewModel.setConnectionState(ConnectionState.Disconnected)
            }

            DataState.Started -> {
                // Opens the command chain with id 2. Replies are routed by the id of the command
                // that produced them, so this id selects the serial check below.
                viewModel.communicationHelper.sendCommand(
                    BleCommand(
                        2,
                        CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xC8 0x0B 0x01 0xFF 0xFF")
                    ), false, false, false
                )

            }

            is DataState.DataArrived<*, *> -> {
                val data = value.data
                val lastCommand = value.lastCommand
                // Replies are handled only when the payload is an Int and the last command is a
                // BleCommand; anything else ends the call with no state change.
                if (data !is Int || lastCommand !is BleCommand<*>) return
                val id = lastCommand.commandId
                // The generic update from the reply is skipped when wasRecentlySent reports the
                // id, but the id-specific routing below still runs either way.
                if (!viewModel.wasRecentlySent(id)) {
                    viewModel.updateFromResponse(data, id)
                }
                when (id) {
                    2 -> {
                        // Expects a serial of at least four characters whose last four are digits;
                        // otherwise substring or toInt throws. For example, a serial ending in
                        // "0427" gives 427, so the reply must be exactly 427.
                        val lastFourDigits = viewModel.deviceSerialNumber.substring(viewModel.deviceSerialNumber.length - 4)
                        if (data == lastFourDigits.toInt()) {
                            // Half the seconds since midnight, sent as a hex word split into low and high byte
                            val now = Calendar.getInstance()
                            val hour = now.get(Calendar.HOUR_OF_DAY)
                            // Worked example: at 13:45:30 this is (2700 + 46800 + 30) / 2 = 24765,
                            // which is hex "60BD", so the low byte is "BD" and the high byte is
                            // "60". The largest value, 86399 / 2 = 43199, is "A8BF", so padStart
                            // to four digits always leaves a two-character high byte; at 00:00:10
                            // the result is "0005".
                            val halfSeconds = (now.get(Calendar.MINUTE) * 60 + hour * 3600 + now.get(Calendar.SECOND)) / 2
                            val timeHex = halfSeconds.toString(16).uppercase(Locale.ENGLISH).padStart(4, '0')
                            val lowByte = timeHex.substring(timeHex.length - 2)
                            val highByte = timeHex.substring(0, timeHex.length - 2)
                            val cmds = listOf(
                                BleCommand(
                                    101,
                                    CommandCache.CommandBuilder.parseHex("0xFF 0x$lowByte 0x$highByte 0x36 0x0C 0x00 0xFF 0xFF")
                                ),
                                BleCommand(904, CommandCache.CommandBuilder.parseHex("0xFF 0x0B 0x00 0x22 0x0C 0x00 0xFF 0xFF")),
                                BleCommand(102, CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x34 0x0C 0x00 0xFF 0xFF"))
                            )
                            // All three commands go out as one batch. Only 102's reply continues
                            // the chain here.
                            viewModel.communicationHelper.sendCommands(
                                cmds,
                                false,
                                false,
                                false
                            )
                        } else {
                            // A serial mismatch stops the chain and reports a product reset
                            // instead of sending further commands.
                            viewModel.setConnectionState(ConnectionState.ProductReset())
                        }
                    }
                    102 -> {
                        // Reached only after the batch above, so 104 is always sent after the time
                        // command has gone out.
                        val cmd = CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xB0 0x0B 0x01 0xFF 0xFF")
                        viewModel.communicationHelper.sendCommand(BleCommand(104, cmd), false, false, false)
                    }
                    104 -> {
                        // The tab list is chosen from tabStateFlow at the moment 104's reply
                        // arrives. In the Unknown state the list depends on deviceInfo being
                        // solar, and a null deviceInfo counts as not solar.
                        val list: List<BleCommand<*>> = when (viewModel.tabStateFlow.value) {
                            DeviceState.Failed -> viewModel.statusTabCommands()
                            DeviceState.Ready -> viewModel.smartTabCommands()
                            DeviceState.Loading -> InverterDashboardViewModel.solarTabCommands()
                            DeviceState.Unknown -> CommandCache.CommandBuilder.buildCommandList(viewModel.deviceInfo?.isSolar == true)
                        }
                        // Unlike every other send in this handler, the tab list is sent with the
                        // first two flags set to true.
                        viewModel.communicationHelper.sendCommands(list, true, true, false)
                    }
                    else -> {
                        // Only the last command of the current tab's sequence completes the refresh
                        val isMainCmd = when (viewModel.tabStateFlow.value) {
                            // The same list is rebuilt only to read its last id, so it must match
                            // the list sent for 104 and must not be empty, or last() throws.
                            // Replies to earlier commands in the list fall through with no action
                            // beyond the update above.
                            DeviceState.Failed -> viewModel.statusTabCommands().last().commandId == id
                            DeviceState.Ready -> viewModel.smartTabCommands().last().commandId == id
                            DeviceState.Loading -> InverterDashboardViewModel.solarTabCommands().last().commandId == id
                            DeviceState.Unknown -> CommandCache.CommandBuilder.buildCommandList(viewModel.deviceInfo?.isSolar == true).last().commandId == id
                        }

                        if (isMainCmd) {
                            when(viewModel.tabStateFlow.value) {
                                DeviceState.Failed -> {
                                    // While not yet Connecting, the tab advances to Connecting
                                    // only if the device's model matches deviceInfo's code. A
                                    // mismatch sets Connected and skips the alert and welcome
                                    // updates.
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        // Model number is shown as lowercase hex, so model 4660
                                        // becomes "1234" and is compared with the trimmed,
                                        // lowercased deviceCode. If both are null, they compare
                                        // equal.
                                        val currentHex = viewModel.uiState.value.modelNo?.let { it.toUInt().toString(16).trim().lowercase() }
                                        val expectedHex = viewModel.deviceInfo?.deviceCode?.trim()?.lowercase()
                                        if (currentHex == expectedHex) {
                                            viewModel.setConnectionState(ConnectionState.Connecting)
                                            viewModel.updateAlertState()
                                            viewModel.setWelcomeReady()
                                        } else {
                                            viewModel.setConnectionState(ConnectionState.Connected)
                                        }
                                    } else {
                                        // Already Connecting, so the state is left as is and only
                                        // alerts and the welcome flag are refreshed.
                                        viewModel.updateAlertState()
                                        viewModel.setWelcomeReady()
                                    }
                                }
                                DeviceState.Ready -> {
                                    // The smart tab is marked loaded before alerts are recomputed,
                                    // so updateAlertState sees it as loaded.
                                    viewModel.smartTabLoaded.value = true
                                    viewModel.updateAlertState()
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        viewModel.setConnectionState(ConnectionState.Connecting)
                                    }
                                }
                                DeviceState.Loading -> {
                                    viewModel.updateAlertState()
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        viewModel.setConnectionState(ConnectionState.Connecting)
                                    }
                                }
                                DeviceState.Unknown -> {
                                    // In the Unknown state, the usage-tab flag is the one set,
                                    // mirroring the smart-tab flag in the Ready branch.
                                    viewModel.usageTabLoadedFlow.value = true
                                    viewModel.updateAlertState()
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        viewModel.setConnectionState(ConnectionState.Connecting)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is DataState.NousDataArrived -> {
                val nousResponse = value.response
                val vg029 = nousResponse.vg029

                // Both lists are expected to hold at least seven comma-separated entries: the
                // first seven of vg070 are counts and the first seven of vg069 are durations
                // converted to hours. Fewer entries throw when they are indexed below.
                val dt = vg029?.vg070?.split(",")
                val ds = vg029?.vg069?.split(",")
                val vg003 = vg029?.vg003?.toInt()
                val vg042 = vg029?.vg042?.toInt()
                // From here on vg029 is smart-cast to non-null, so later fields are read directly.
                // Each field marked with !! must be present and numeric, or the handler throws
                // before any state is written.
                val vg094 = vg029!!.vg094!!.toInt() == 1
                val vg095 = vg029.vg095!!.toInt()
                val vg014 = vg029.vg014?.toFloat()
                val vg038 = vg029.vg038?.toInt() == 1
                val vg096 = vg029.vg096!!.toInt()
                val vg098 = vg029.vg098!!.toInt()
                val vg033 = vg029.vg033!!.toInt()
                val vg033Flags = viewModel.applyAlarmFlags(vg029.vg033.toInt())
                val vg099 = vg029.vg099?.toInt() == 1
                val vg018 = vg029.vg018!!.toFloat()
                // Scaled by ten, so a raw 2305 becomes 230.5.
                val vg017 = vg029.vg017!!.toFloat() / 10
                val vg097 = vg029.vg097!!.toInt()
                val vg104 = vg029.vg104!!.toInt()
                val vg135 = vg029.vg135!!.toInt()
                val vg016 = vg029.vg016!!.toFloat()
                val vg036 = vg029.vg036!!.toInt() == 1
                val vg100 = vg029.vg100!!.toInt() == 1
                // These two booleans are true only for the exact raw values shown; any other
                // number, including 1, gives false.
                val vg072 = vg029.vg072!!.toInt() == 1000
                val vg037 = vg029.vg037!!.toInt()
                val vg035 = vg029.vg035!!.toInt()
                val vg021 = vg029.vg021!!.toInt()
                val vg023 = vg029.vg023!!.toInt()
                val vg073 = vg029.vg073!!.toInt()
                val vg050 = vg029.vg050!!.toInt()
                val vg071 = vg029.vg071!!.toInt() == 1100
                val vg034 = vg029.vg034!!.toInt()
                val vg010 = vg029.vg010!!.toInt()

                val d0 = dt!![0].toInt()
                val m0 = dt[1].toInt()
                val y0 = dt[2].toInt()
                val d1 = dt[3].toInt()
                val m1 = dt[4].toInt()
                val y1 = dt[5].toInt()
                val tpDay = dt[6].toInt()
                val d2 = InverterDashboardData.DurationConverter.toHours(ds!![0].toInt())
                val m2 = InverterDashboardData.DurationConverter.toHours(ds[1].toInt())
                val y2 = InverterDashboardData.DurationConverter.toHours(ds[2].toInt())
                val d3 = InverterDashboardData.DurationConverter.toHours(ds[3].toInt())
                val m3 = InverterDashboardData.DurationConverter.toHours(ds[4].toInt())
                val y3 = InverterDashboardData.DurationConverter.toHours(ds[5].toInt())
                val tpMonth = InverterDashboardData.DurationConverter.toHours(ds[6].toInt())
                val vg011 = vg029.vg011
                val vg132 = vg029.vg132!!
                val vg186 = vg029.vg186?.toInt()

                // Built fresh from this response alone, so any field not set here takes
                // InverterDashboardData's default rather than carrying over the previous value.
                val newData = InverterDashboardData(
                    modelNo = vg003,
                    mainsVoltage = vg014,
                    outputVoltage = vg017,
                    backupMode = vg042 ?: 0,
                    isPowerOn = vg094,
                    loadPercentage = vg095,
                    buzzerSettings = vg034,
                    voltageRegulatorValue = vg035,
                    isHolidayModeEnabled = vg036,
                    mainForceCutTime = vg037,
                    isMainsForceCutEnabled = vg038,
                    batteryPercentage = vg096,
                    batteryRemaining = vg098,
                    alarmData = vg033,
                    isTurboCharging = vg099,
                    solarCurrent = vg018,
                    loadCurrent = vg016,
                    solarSavingsToday = vg097,
                    solarSavingsYesterday = vg104,
                    solarSavingsTotal = vg135,
                    isExtraBackupEnabled = vg072,
                    isApplianceModeEnabled = vg100,
                    powerMode = vg021,
                    chargingMode = vg023,
                    highBit = vg073,
                    loadAlarm = vg050,
                    lowBatteryAlarm = vg071,
                    firmwareVersion = vg010,
                    errorAlarm = vg033Flags,
                    day1Count = d0,
                    day2Count = m0,
                    day3Count = y0,
                    day4Count = d1,
                    day5Count = m1,
                    day6Count = y1,
                    day7Count = tpDay,
                    day1Duration = d2,
                    day2Duration = m2,
                    day3Duration = y2,
                    day4Duration = d3,
                    day5Duration = m3,
                    day6Duration = y3,
                    day7Duration = tpMonth,
                    wifiStrength = vg011,
                    wifiMacId = vg132,
                    isSolarCleaning = vg186 == 1
                )
                // The new state replaces uiState whole. Each later copy starts from the value just
                // written, so the conditional updates below stack on it instead of undoing each
                // other.
                viewModel.uiState.value = newData
                // Each of these three fields is written only when the response holds a non-empty
                // value that differs from deviceStateFlow's current one.
                if (!vg029.vg012.isNullOrEmpty() && vg029.vg012 != viewModel.deviceStateFlow.value.wifiFirmwareVersion)
                    viewModel.uiState.value = viewModel.uiState.value.copy(wifiFirmwareVersion = vg029.vg012)
                if (!vg029.vg136.isNullOrEmpty() && vg029.vg136 != viewModel.deviceStateFlow.value.ssidName)
                    viewModel.uiState.value = viewModel.uiState.value.copy(ssidName = vg029.vg136)
                // Scaled by ten, so "126" gives a battery voltage of 12.6.
                if (!vg029.vg022.isNullOrEmpty() && vg029.vg022.toFloat() / 10 != viewModel.deviceStateFlow.value.batteryVoltage)
                    viewModel.uiState.value = viewModel.uiState.value.copy(batteryVoltage = vg029.vg022.toFloat() / 10)
                if (viewModel.deviceInfo?.isSolar == true) {
                    // For solar devices errorAlarm is replaced with flags from vg184, overriding
                    // the vg033 flags set above. dataPrecision truncates, so a raw 250 gives 2,
                    // and mainsChargingCurrent divides by 100, so 1500 gives 15.0.
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        solarGaugeStatus = vg029.vg184!!.toInt(),
                        solarAlarm = vg029.vg184.toInt(),
                        errorAlarm = viewModel.applySolarAlarmFlags(vg029.vg184.toInt()),
                        dataPrecision = (vg029.vg141!!.toFloat() / 100).toInt(),
                        isSolarCleaning = (vg029.vg186?.toInt() ?: 0) == 1,
                        batteryLockStatus = vg029.vg213!!.toInt(),
                        isDayTimeLoadUsageEnabled = vg029.vg185!!.toInt() == 0,
                        nightForcedPowerCutTime = vg029.vg219!!.toInt(),
                        batteryCapacity = vg029.vg174!!.toInt(),
                        mainsChargingCurrent = vg029.vg088!!.toInt() / 100.0f,
                        numberOfBatteries = vg029.vg089!!.toInt(),
                        powerSaverMode = vg029.vg183!!.toInt()
                    )
                }
                // Same last-four-digit rule as the id 2 reply, with the same throw for short or
                // non-numeric serials.
                val my29digitSerial =
                    viewModel.deviceSerialNumber.substring(viewModel.deviceSerialNumber.length - 4)
                val parsedSerialPart = my29digitSerial.toInt()
                // The check applies only once a serial suffix is stored. Because it runs after
                // uiState was written, a mismatch still leaves this response displayed while
                // reporting ProductReset and skipping everything below.
                if (viewModel.deviceStateFlow.value.serialNumberSuffix != null) {
                    val serialSuffix = viewModel.deviceStateFlow.value.serialNumberSuffix
                    if (serialSuffix == null || serialSuffix != parsedSerialPart) {
                        viewModel.setConnectionState(ConnectionState.ProductReset())
                        return
                    }
                }

                if (viewModel.connectionState.value != ConnectionState.Connecting) {
                    viewModel.setConnectionState(ConnectionState.Connecting)
                }
                // Sets the welcome flag only when saving is enabled and deviceStateFlow does not
                // already show it.
                if (viewModel.savingEnabled && !viewModel.deviceStateFlow.value.isWelcome) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(isWelcome = true)
                }
                // A full response covers both tabs, so both are marked loaded before alerts are
                // recomputed.
                viewModel.smartTabLoaded.value = true
                viewModel.usageTabLoadedFlow.value = true
                viewModel.updateAlertState()
                // Passes the firmware string whenever the response has one, even if it matched the
                // stored value and was not copied above.
                nousResponse.vg029?.vg012?.let { viewModel.checkOtaUpdate(it) }
            }
            is DataState.Failure -> {
                // The link is torn down before the failure is reported, so the state shown is
                // ConnectionFailed with a message resolved from the error type and the view
                // model's resources.
                viewModel.communicationHelper.destroy()
                val errorString = getErrorMessage(value.errorType, viewModel.resources)
                viewModel.setConnectionState(
                    ConnectionState.ConnectionFailed(errorString)
                )
            }
            else -> {}
        }
    }
}
