package app.dashboard2

import app.alerts.ConnectionState
import app.alerts.DeviceState
import app.ble.BleCommand
import app.inverter.InverterDashboardData
import app.obd.CommandCache
import app.state.DataState
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each DataState from the flow into connection-state changes and the next BLE commands, so
 * replies drive the command sequence one step at a time.
 */
class EventCollector<T>(private val viewModel: InverterDashboardViewModel) : FlowCollector<DataState> {
    override suspend fun emit(value: DataState) {
        when (value) {
            DataState.Idle -> {}

            DataState.NonInverter -> {}
            DataState.Stopped -> {
                viewModel.setConnectionState(ConnectionState.Disconnected)
            }

            DataState.Started -> {
                // Opens the handshake; the reply to this command arrives as DataArrived with
                // command id 2 and is handled in the id 2 branch below.
                viewModel.communicationHelper.C1(
                    BleCommand(
                        2,
                        CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xC8 0x0B 0x01 0xFF 0xFF")
                    ), false, false, false
                )

            }

            is DataState.DataArrived -> {
                val data = value.data
                val lastCommand = value.lastCommand
                // Only Int payloads answering a BleCommand are handled; anything else is dropped
                // without changing state.
                if (data !is Int || lastCommand !is BleCommand) return
                val id = lastCommand.commandId
                // Ignored ids skip the state update, but the sequence handling below still runs
                // for them.
                if (!viewModel.isCommandIgnored(id)) {
                    viewModel.applyStateUpdate(data, id)
                }
                // Chain: 2 checks the serial and sends 101, 904 and 102; the reply to 102 sends
                // 104; the reply to 104 sends the current tab's list; the last reply of that list
                // finishes the refresh.
                when (id) {
                    2 -> {
                        // Needs at least four characters and all digits, or substring or toInt
                        // throws; toInt drops leading zeros, so a suffix of "0042" matches data
                        // 42.
                        val lastFourDigits = viewModel.getSerialNumber().substring(viewModel.getSerialNumber().length - 4)
                        if (data == lastFourDigits.toInt()) {
                            // Half the seconds since midnight, sent as a hex word split into low and high byte
                            val now = Calendar.getInstance()
                            val hour = now.get(Calendar.HOUR_OF_DAY)
                            // Example: 13:45:30 gives (46800 + 2700 + 30) / 2 = 24765, hex "60BD",
                            // low byte "BD", high byte "60". The largest value, 86399 / 2 = 43199,
                            // is "A8BF", so four hex digits always suffice.
                            val halfSeconds = (now.get(Calendar.MINUTE) * 60 + hour * 3600 + now.get(Calendar.SECOND)) / 2
                            // padStart keeps the high byte at two digits; midnight gives "0000".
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
                            // The reply to 102 continues the chain; replies to 101 and 904 fall to
                            // the else branch.
                            viewModel.communicationHelper.E1(
                                cmds,
                                false,
                                false,
                                false
                            )
                        } else {
                            viewModel.setConnectionState(ConnectionState.ProductReset())
                        }
                    }
                    102 -> {
                        val cmd = CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xB0 0x0B 0x01 0xFF 0xFF")
                        viewModel.communicationHelper.C1(BleCommand(104, cmd), false, false, false)
                    }
                    104 -> {
                        // This table must pick the same builder per tab as the one in the else
                        // branch, or the last id is never recognised and the refresh never
                        // completes.
                        val list: List<BleCommand> = when (viewModel.tabStateFlow.value) {
                            DeviceState.Failed -> viewModel.buildBleCommands()
                            DeviceState.Ready -> viewModel.buildWifiCommands()
                            DeviceState.Loading -> InverterDashboardViewModel.defaultCommands()
                            DeviceState.Unknown -> CommandCache.CommandBuilder.buildCommandList(viewModel.deviceInfo?.isSolar == true)
                        }
                        viewModel.communicationHelper.E1(list, true, true, false)
                    }
                    else -> {
                        // Only the last command of the current tab's sequence completes the refresh
                        val isMainCmd = when (viewModel.tabStateFlow.value) {
                            // last() throws NoSuchElementException if the builder returns an empty
                            // list.
                            DeviceState.Failed -> viewModel.buildBleCommands().last().commandId == id
                            DeviceState.Ready -> viewModel.buildWifiCommands().last().commandId == id
                            DeviceState.Loading -> InverterDashboardViewModel.defaultCommands().last().commandId == id
                            DeviceState.Unknown -> CommandCache.CommandBuilder.buildCommandList(viewModel.deviceInfo?.isSolar == true).last().commandId == id
                        }

                        if (isMainCmd) {
                            when(viewModel.tabStateFlow.value) {
                                DeviceState.Failed -> {
                                    // Once already Connecting, the model check is skipped and the
                                    // tab is just refreshed.
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        // Example: modelNo 4660 gives "1234". If modelNo and the
                                        // product's deviceCode are both null, both sides are null
                                        // and count as a match.
                                        val currentHex = viewModel.uiState.value.modelNo?.let { it.toUInt().toString(16).trim().lowercase() }
                                        val expectedHex = viewModel.deviceInfo?.deviceCode?.trim()?.lowercase()
                                        if (currentHex == expectedHex) {
                                            viewModel.setConnectionState(ConnectionState.Connecting)
                                            viewModel.updateDashboardTab()
                                            viewModel.clearPendingErrors()
                                        } else {
                                            viewModel.setConnectionState(ConnectionState.Connected)
                                        }
                                    } else {
                                        viewModel.updateDashboardTab()
                                        viewModel.clearPendingErrors()
                                    }
                                }
                                DeviceState.Ready -> {
                                    viewModel.busyFlow.value = true
                                    viewModel.updateDashboardTab()
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        viewModel.setConnectionState(ConnectionState.Connecting)
                                    }
                                }
                                DeviceState.Loading -> {
                                    viewModel.updateDashboardTab()
                                    if (viewModel.connectionState.value != ConnectionState.Connecting) {
                                        viewModel.setConnectionState(ConnectionState.Connecting)
                                    }
                                }
                                DeviceState.Unknown -> {
                                    viewModel.refreshingFlow.value = true
                                    viewModel.updateDashboardTab()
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

                // Both lists need at least seven comma-separated numbers, indexes 0 to 6; fewer
                // throws IndexOutOfBoundsException and a non-number throws NumberFormatException.
                val dt = vg029?.vg070?.split(",")
                val ds = vg029?.vg069?.split(",")
                val vg003 = vg029?.vg003?.toInt()
                val vg042 = vg029?.vg042?.toInt()
                // Every field read with !! must be present; a missing one throws
                // NullPointerException out of emit, and uiState keeps its previous value.
                val vg094 = vg029!!.vg094!!.toInt() == 1
                val vg095 = vg029.vg095!!.toInt()
                val vg014 = vg029.vg014?.toFloat()
                val vg038 = vg029.vg038?.toInt() == 1
                val vg096 = vg029.vg096!!.toInt()
                val vg098 = vg029.vg098!!.toInt()
                val vg033 = vg029.vg033!!.toInt()
                val vg033Flags = viewModel.buildSolarFlags(vg029.vg033.toInt())
                val vg099 = vg029.vg099?.toInt() == 1
                val vg018 = vg029.vg018!!.toFloat()
                // Sent in tenths: "235" becomes 23.5.
                val vg017 = vg029.vg017!!.toFloat() / 10
                val vg097 = vg029.vg097!!.toInt()
                val vg104 = vg029.vg104!!.toInt()
                val vg135 = vg029.vg135!!.toInt()
                val vg016 = vg029.vg016!!.toFloat()
                val vg036 = vg029.vg036!!.toInt() == 1
                val vg100 = vg029.vg100!!.toInt() == 1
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
                val d2 = InverterDashboardData.flag(ds!![0].toInt())
                val m2 = InverterDashboardData.flag(ds[1].toInt())
                val y2 = InverterDashboardData.flag(ds[2].toInt())
                val d3 = InverterDashboardData.flag(ds[3].toInt())
                val m3 = InverterDashboardData.flag(ds[4].toInt())
                val y3 = InverterDashboardData.flag(ds[5].toInt())
                val tpMonth = InverterDashboardData.flag(ds[6].toInt())
                val vg011 = vg029.vg011
                val vg132 = vg029.vg132!!
                val vg186 = vg029.vg186?.toInt()

                val newData = InverterDashboardData(
                    year = vg003,
                    vg014 = vg014,
                    outputPriority = vg017,
                    timeZone = vg042,
                    torchOff = vg094,
                    vg095 = vg095,
                    torchMode = vg034,
                    turboCharge = vg035,
                    cToF = vg036,
                    torchTimer = vg037,
                    continueCharge = vg038,
                    continueChargeCurrent = vg096,
                    continueChargeDuration = vg098,
                    vg033 = vg033,
                    vg099 = vg099,
                    solarCharge = vg018,
                    solarMaxCurrent = vg016,
                    displayChAccPower = vg097,
                    displayChPower = vg104,
                    displayChWatts = vg135,
                    isDisplayOn = vg072,
                    isBatteryModel = vg100,
                    outputVoltageBattery = vg021,
                    inputVoltage = vg023,
                    sdcdFaultAc = vg073,
                    batteryType = vg050,
                    buzzerOn = vg071,
                    acRating = vg010,
                    currentDataFlags = vg033Flags,
                    d0 = d0,
                    m0 = m0,
                    y0 = y0,
                    d1 = d1,
                    m1 = m1,
                    y1 = y1,
                    tpDay = tpDay,
                    d2 = d2,
                    m2 = m2,
                    y2 = y2,
                    d3 = d3,
                    m3 = m3,
                    y3 = y3,
                    tpMonth = tpMonth,
                    vg011 = vg011,
                    vg132 = vg132,
                    isAgeinalysisTime = vg186 == 1
                )
                // newData leaves the Wi-Fi version, SSID, battery voltage and solar fields at
                // their constructor defaults, so the copies below must come after this assignment.
                viewModel.uiState.value = newData
                if (!vg029.vg012.isNullOrEmpty() && vg029.vg012 != viewModel.deviceStateFlow.value.wifiFirmwareVersion)
                    viewModel.uiState.value = viewModel.uiState.value.copy(wifiFirmwareVersion = vg029.vg012)
                if (!vg029.vg136.isNullOrEmpty() && vg029.vg136 != viewModel.deviceStateFlow.value.ssidName)
                    viewModel.uiState.value = viewModel.uiState.value.copy(ssidName = vg029.vg136)
                // A non-numeric vg022 throws here, after uiState has already been replaced.
                if (!vg029.vg022.isNullOrEmpty() && vg029.vg022.toInt() != viewModel.deviceStateFlow.value.batteryVoltage)
                    viewModel.uiState.value = viewModel.uiState.value.copy(batteryVoltage = vg029.vg022.toInt())
                if (viewModel.deviceInfo?.isSolar == true) {
                    // For solar products currentDataFlags is rebuilt from vg184, replacing the
                    // vg033 flags. bmsTemp is sent in hundredths, so 2550 becomes 25.5.
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        pvVoltage = vg029.vg184!!.toInt(),
                        vg184 = vg029.vg184.toInt(),
                        currentDataFlags = viewModel.buildExtraFlags(vg029.vg184.toInt()),
                        bmsTemp = vg029.vg141!!.toFloat() / 100,
                        isAgeinalysisTime = (vg029.vg186?.toInt() ?: 0) == 1,
                        batteryMosfet = vg029.vg213!!.toInt(),
                        isBatteryDischarging = vg029.vg185!!.toInt() == 0,
                        batteryChargingCurrent = vg029.vg219!!.toInt(),
                        vg174 = vg029.vg174!!.toInt(),
                        acChargingCurrent = vg029.vg088!!.toInt(),
                        dcChargingCurrent = vg029.vg089!!.toInt(),
                        acInputLoad = vg029.vg183!!.toInt()
                    )
                }
                val my29digitSerial =
                    viewModel.getSerialNumber().substring(viewModel.getSerialNumber().length - 4)
                val parsedSerialPart = my29digitSerial.toInt()
                // With no stored suffix the check is skipped. On a mismatch the new data stays in
                // uiState, but Connecting and the tab update below are skipped.
                if (viewModel.deviceStateFlow.value.serialSuffix != null) {
                    val serialSuffix = viewModel.deviceStateFlow.value.serialSuffix
                    if (serialSuffix == null || serialSuffix != parsedSerialPart) {
                        viewModel.setConnectionState(ConnectionState.ProductReset())
                        return
                    }
                }

                // Set only on change, so repeated responses do not re-emit Connecting.
                if (viewModel.connectionState.value != ConnectionState.Connecting) {
                    viewModel.setConnectionState(ConnectionState.Connecting)
                }
                if (viewModel.showWelcome && !viewModel.deviceStateFlow.value.isWelcome) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(isWelcome = true)
                }
                viewModel.busyFlow.value = true
                viewModel.refreshingFlow.value = true
                viewModel.updateDashboardTab()
                nousResponse.vg029?.vg012?.let { viewModel.updateCityName(it) }
            }
            is DataState.Failure -> {
                // The transport is reset before the failure is reported, so a retry starts from a
                // fresh transport.
                viewModel.communicationHelper.p0()
                val errorString = kotlin.jvm.internal.j_2.m(value.errorType, viewModel.connectionMode)
                viewModel.setConnectionState(
                    ConnectionState.ConnectionFailed(errorString)
                )
            }
            else -> {}
        }
    }
}
