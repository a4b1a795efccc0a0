/*
 * Drives the heater connection by reacting to each data state from the view model's communication
 * helper. On Started it sends a login. Over Wi-Fi Direct this is an encrypted, timestamped VG008
 * socket command; otherwise it is the serial number over BLE. BLE answers are routed by command id
 * to the view model's setters, and the id's place in the current scan phase's read list decides
 * when that phase counts as loaded. The serial echo starts the login and identity reads, and the
 * device-name answer (1005) then starts the phase reads. Socket answers are decrypted with the
 * device key and iv, parsed into a subscriber response and applied, and the answer to the login
 * asks for a one-time full read.
 */
package heater.ui

import app.alert.ScanPhase
import app.alert.ScanState
import app.ble.BleCommand
import app.ble.SocketCommand
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BaseDashboardViewModel.Companion.removeUChars
import app.logging.Logger2
import app.util.getErrorMessage
import app.nous.communication.AesCipher
import app.obd.ReadCodes
import app.state.DataState
import com.google.gson.Gson
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.webservice.nous.SubscriberResponse
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ViewModelEventCollector(
    private val viewModel: HeaterDashboardViewModel
) : FlowCollector<DataState> {
    override suspend fun emit(data: DataState) {
        with(viewModel) {
            when (data) {
                DataState.Started -> {
                    // Which login goes out depends on the transport: Wi-Fi Direct gets the
                    // encrypted socket login, and any other helper gets the BLE serial handshake.
                    if (communicationHelper is WifiDirectCommunicationHelper) {
                        Logger2.debug("Iris", "Socket connection success")
                        // One timestamp feeds both the plain and the encrypted login text, so the
                        // two always match. The pattern yields fourteen digits: year, month, day,
                        // hour, minute and second, with no separators.
                        val loginCommandTime = Calendar.getInstance().time
                        val encryptedLoginCommand = encryptPayload(
                            ("VG008:" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(
                                loginCommandTime
                            )).toByteArray(Charsets.UTF_8)
                        )
                        val date = Calendar.getInstance().time
                        val loginCommand =
                            "VG008:" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(loginCommandTime)
                        // The login goes out with all three flags false, unlike the phase read
                        // lists, which pass true, true, false.
                        communicationHelper.sendCommand(
                            SocketCommand(
                                2001,
                                loginCommand,
                                nousCommand = encryptedLoginCommand
                            ),
                            false,
                            false,
                            false
                        )
                    } else {
                        // The serial number sent here under id 2000 is matched below against the
                        // answer to 2000. An equal answer starts the clock login and the identity
                        // reads.
                        communicationHelper.sendCommand(
                            BleCommand(
                                2000,
                                "SN:" + deviceSerialNumber
                            ),
                            false,
                            false,
                            false
                        )
                    }
                }
                is DataState.DataArrived<*, *> -> {
                    Logger2.debug("Iris", "DataArrived")
                    // Only String payloads whose last command is a BleCommand are handled. Any
                    // other DataArrived content is ignored.
                    val dataStr = data.data
                    if (dataStr is String) {
                        val command = data.lastCommand
                        if (command is BleCommand<*>) {
                            val receivedValue = dataStr
                            val commandId = command.commandId
                            // When wasRecentlySent reports this id, the value is not applied to
                            // the view model. The phase-completion, serial-echo and device-name
                            // handling below still run for it.
                            val sentRecently = wasRecentlySent(commandId)
                            if (!sentRecently) {
                                // Every answer about to be applied is logged at error level,
                                // together with its id.
                                Logger2.error("Iris", "commandId: $commandId data: $receivedValue")

                                // Ids of the read commands answered by the heater
                                when (commandId) {
                                    // A blank answer is skipped for every id except 1013 and 1014,
                                    // whose setters receive the text even when blank. Ids not
                                    // listed here are not applied at all, but they can still
                                    // finish a phase below.
                                    1001 -> {
                                        // Ids 1001, 1007, 1008, 1011, 1012, 1016, 1019, 1021,
                                        // 1022, 1024 and 1025 pass through removeUChars before
                                        // parsing. All other ids hand over the text unchanged.
                                        if (!receivedValue.isBlank()) applyScheduleStatus(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1002 -> {
                                        if (!receivedValue.isBlank()) setDeviceMacAddress(
                                            receivedValue
                                        )
                                    }
                                    1003 -> {
                                        if (!receivedValue.isBlank()) setSerialNumber(receivedValue)
                                    }
                                    1004 -> {
                                        if (!receivedValue.isBlank()) setLocation(receivedValue)
                                    }
                                    1005 -> {
                                        if (!receivedValue.isBlank()) setDeviceName(receivedValue)
                                    }
                                    1006 -> {
                                        if (!receivedValue.isBlank()) applyMaxTemperatureSetting(
                                            receivedValue
                                        )
                                    }
                                    1007 -> {
                                        if (!receivedValue.isBlank()) setTargetTemperature(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1008 -> {
                                        if (!receivedValue.isBlank()) setBoostState(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1010 -> {
                                        if (!receivedValue.isBlank()) setStandbyState(
                                            receivedValue
                                        )
                                    }
                                    1011 -> {
                                        if (!receivedValue.isBlank()) applyTemperatureReadings(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1012 -> {
                                        if (!receivedValue.isBlank()) setOperatingTemperatures(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    // 1013, 1014 and 1021 form the Ready phase list. The answer to
                                    // 1021, the last, closes that phase further down.
                                    1013 -> setOperatingMode(
                                        receivedValue
                                    )
                                    1014 -> setScheduledDays(receivedValue)
                                    // The installation date is the only value stored here
                                    // directly, and only when it differs from the one in
                                    // dashboardDataFlow, so a repeated answer leaves
                                    // dashboardState untouched.
                                    1015 -> {
                                        if (!receivedValue.isBlank()
                                            && !receivedValue.isBlank()
                                            && receivedValue != dashboardDataFlow.value.installationDate
                                        ) {
                                            dashboardState.value = dashboardState.value.copy(
                                                installationDate = receivedValue
                                            )
                                        }
                                    }
                                    1016 -> {
                                        if (!receivedValue.isBlank()) this.updateEnergyLimit(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1019 -> {
                                        if (!receivedValue.isBlank()) setOperationMode(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1020 -> {
                                        if (!receivedValue.isBlank()) setFirmwareVersion(receivedValue)
                                    }
                                    1021 -> {
                                        if (!receivedValue.isBlank()) {
                                            applyDeviceStatusBits(
                                                receivedValue.removeUChars()
                                            )
                                        }
                                    }
                                    1022 -> {
                                        if (!receivedValue.isBlank()) setLoadMetrics(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    1024 -> {
                                        if (!receivedValue.isBlank()) setPowerLevel(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                    // ToggleLambda marks this same id as saving-disabled after it
                                    // writes the dry-heat setting.
                                    1025 -> {
                                        if (!receivedValue.isBlank()) setDryHeatEnabled(
                                            receivedValue.removeUChars()
                                        )
                                    }
                                }
                            }
                            // Phase completion runs for every BLE answer, whether or not it was
                            // applied above. The exceptions are 1005 (device name) and 2000
                            // (serial handshake), which have their own branches.
                            val codeState = sendStateFlow
                            if (commandId != 1005) {
                                if (commandId != 2000) {
                                    // The last command of the current phase's read list finishes that phase
                                    when (codeState.value) {
                                        // Succeeded is the only phase that also sets the welcome
                                        // flag. It sets no tab-loaded flag, and it resets the main
                                        // state before updating warnings.
                                        ScanPhase.Succeeded -> {
                                            val readCodes = ReadCodes.getExtendedReadCodes()
                                            // Only the id of the list's last entry is compared.
                                            // The phase counts as finished when that answer
                                            // arrives, whatever happened to the earlier answers.
                                            if (commandId == readCodes[readCodes.lastIndex].commandId) {
                                                // The check skips setting the main state when it is
                                                // already Initial.
                                                if (mainStateFlow.value != ScanState.Initial) {
                                                    setMainState(
                                                        ScanState.Initial
                                                    )
                                                }
                                                if (savingEnabled
                                                    && !dashboardDataFlow.value.isWelcome
                                                ) {
                                                    dashboardState.value = dashboardState.value.copy(
                                                        isWelcome = true
                                                    )
                                                }
                                                // updateWarningState runs at the end of every phase
                                                // and after each cloud or socket answer.
                                                updateWarningState()
                                            }
                                        }
                                        ScanPhase.Loading -> {
                                            // Unlike Succeeded, Loading raises its tab flag and
                                            // updates warnings before resetting the main state,
                                            // and it never touches the welcome flag.
                                            val readCodes = ReadCodes.getVehicleReadCodes()
                                            if (commandId == readCodes[readCodes.lastIndex].commandId) {
                                                // The Loading phase reports completion through
                                                // smartTabLoaded.
                                                smartTabLoaded.value = true
                                                updateWarningState()
                                                if (mainStateFlow.value != ScanState.Initial) {
                                                    setMainState(
                                                        ScanState.Initial
                                                    )
                                                }
                                            }
                                        }
                                        ScanPhase.Ready -> {
                                            // This must match the Ready list sent by
                                            // DeviceStateCollector. With 1021 last, the VG264
                                            // answer finishes this phase.
                                            val readCodes = listOf(
                                                BleCommand(1013, "read:VG004"),
                                                BleCommand(1014, "read:VG030"),
                                                BleCommand(1021, "read:VG264")
                                            )
                                            if (commandId == readCodes[readCodes.lastIndex].commandId) {
                                                // The Ready phase reports completion through
                                                // _schedulerTabLoaded.
                                                _schedulerTabLoaded.value = true
                                                updateWarningState()
                                                if (mainStateFlow.value != ScanState.Initial) {
                                                    setMainState(
                                                        ScanState.Initial
                                                    )
                                                }
                                            }
                                        }
                                        ScanPhase.Failed -> {
                                            // Failed follows the same steps as Loading and Ready,
                                            // using the short read list and usageTabLoaded.
                                            val readCodes = ReadCodes.getShortReadCodes()
                                            if (commandId == readCodes[readCodes.lastIndex].commandId) {
                                                // The Failed phase reports completion through
                                                // usageTabLoaded.
                                                usageTabLoaded.value = true
                                                updateWarningState()
                                                if (mainStateFlow.value != ScanState.Initial) {
                                                    setMainState(
                                                        ScanState.Initial
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } else if (receivedValue == deviceSerialNumber) {
                                    // This is reached only for id 2000 when the answer equals
                                    // deviceSerialNumber. The BLE clock login and identity reads
                                    // follow.
                                    val date = Calendar.getInstance().time
                                    val formatter =
                                        SimpleDateFormat(
                                            "yyyyMMddHHmmss",
                                            Locale.ENGLISH
                                        )
                                    // Same fourteen-digit local timestamp as the socket login, but
                                    // sent here as plain text.
                                    val systemDate = formatter.format(date)
                                    val commandName = "VG008:$systemDate"
                                    // The login goes first, then MAC, serial, location and
                                    // installation date, with the device name (1005) last. Its
                                    // answer, in the else branch below, requests the current
                                    // phase's read list, so the phase reads follow the identity
                                    // reads.
                                    communicationHelper.sendCommands(
                                        listOf(
                                            BleCommand(
                                                2001,
                                                commandName
                                            ),
                                            BleCommand(
                                                1002,
                                                "read:VG132"
                                            ),
                                            BleCommand(
                                                1003,
                                                "read:VG136"
                                            ),
                                            BleCommand(
                                                1004,
                                                "read:VG010"
                                            ),
                                            BleCommand(
                                                1015,
                                                "read:VG197"
                                            ),
                                            BleCommand(
                                                1005,
                                                "read:VG012"
                                            )
                                        ),
                                        false,
                                        false,
                                        false
                                    )
                                } else if (receivedValue == "Auth_Failed") {
                                    // Any other answer to 2000 is ignored, except Auth_Failed.
                                    // That one moves the main state to ConnectionFailed with the
                                    // auth-failed message.
                                    mainStateFlow.value =
                                        ScanState.ConnectionFailed(R.string.heater_auth_failed)
                                }
                            } else {
                                // Device name read: request the read list of the current phase
                                val readCodes = when (codeState.value) {
                                    ScanPhase.Succeeded -> ReadCodes.getExtendedReadCodes()
                                    ScanPhase.Loading -> ReadCodes.getVehicleReadCodes()
                                    ScanPhase.Ready -> ReadCodes.getVehicleReadCodes()
                                    ScanPhase.Failed -> ReadCodes.getShortReadCodes()
                                }
                                // These are the same three flags DeviceStateCollector uses when it
                                // sends phase read lists.
                                communicationHelper.sendCommands(readCodes, true, true, false)
                            }
                        }
                    }
                }
                is DataState.Failure -> {
                    // A failure first tears the connection down, then maps the error type to a
                    // message resource for the ConnectionFailed state.
                    Logger2.debug("Iris", "Failure")
                    disconnect()
                    val messageRes = getErrorMessage(data.errorType, resources)
                    this.setMainState(
                        ScanState.ConnectionFailed(messageRes)
                    )
                }
                is DataState.NousDataArrived -> {
                    Logger2.debug("Iris", "NousDataArrived")

                    // A cloud response counts as a finished read: the state goes back to Initial
                    // and _schedulerTabLoaded is raised, as at the end of a phase.
                    this.applySubscriberResponse(data.response)
                    if (this.mainStateFlow.value != ScanState.Initial) {
                        setMainState(ScanState.Initial)
                    }
                    // The welcome flag is set only while saving is enabled, and only once, since a
                    // second pass finds it already true.
                    if (savingEnabled && !dashboardDataFlow.value.isWelcome) {
                        dashboardState.value = dashboardState.value.copy(isWelcome = true)
                    }
                    _schedulerTabLoaded.value = true
                    updateWarningState()
                    // The OTA check is skipped when deviceInfo is null or its product name
                    // contains VERANO. A null product name compares as not true, so the check
                    // still runs.
                    val info = this.deviceInfo
                    if (info != null && info.productName?.contains(
                            "VERANO"
                        ) != true
                    ) {
                        // If vg029 or its vg012 is missing, no OTA check is made.
                        val warningArray = data.response.vg029?.vg012
                        if (warningArray != null) {
                            this.checkOtaUpdate(warningArray)
                        }
                    }
                }
                DataState.Stopped -> {

                }
                is DataState.SocketDataArrived<*, *> -> {
                    Logger2.debug("Iris", "SocketDataArrived Data = ${data.data}")
                    // Only String payloads whose last command is a SocketCommand are handled.
                    val dataStr = data.data
                    if (dataStr is String) {
                        val command = data.lastCommand
                        if (command is SocketCommand<*>) {
                            // Decryption needs deviceInfo together with its key and iv. The !!
                            // operators throw if any of them is null, before anything is
                            // decrypted.
                            val info = deviceInfo!!
                            val key = info.key!!
                            val iv = info.iv!!

                            // AesCipher.decryptBase64 is given the device key, the iv and the
                            // received text, and its result is treated as JSON for a subscriber
                            // response.
                            val decryptedData =
                                AesCipher.decryptBase64(key, iv, dataStr).toString()
                            Logger2.debug("Iris", "SocketDataArrived decryptedData = $decryptedData")
                            var response: SubscriberResponse
                            // Malformed JSON, or input that Gson maps to null, falls back to an
                            // empty SubscriberResponse, so the login and tab steps below still
                            // run.
                            try {
                                val gson = Gson()
                                response = gson.fromJson(
                                    decryptedData,
                                    SubscriberResponse::class.java
                                ) ?: SubscriberResponse()
                            } catch (ex: Exception) {
                                val message = "HeaterDashboardViewModel : Json string parsing exception"
                                Logger2.debug("Iris", message)
                                response = SubscriberResponse()
                            }
                            // A response is applied only when it has vg029 and at least four whole
                            // seconds have passed since lastSendTime. For example, 3999 ms after a
                            // send gives 3 and the response is dropped, while 4000 ms gives 4 and
                            // it is applied.
                            if (response.vg029 != null) {
                                if ((System.currentTimeMillis() - lastSendTime) / 1000 >= 4) {
                                    this.applySubscriberResponse(response)
                                    if (this.mainStateFlow.value != ScanState.Initial) {
                                        setMainState(ScanState.Initial)
                                    }
                                    if (savingEnabled && !dashboardDataFlow.value.isWelcome) {
                                        dashboardState.value =
                                            dashboardState.value.copy(isWelcome = true)
                                    }
                                }
                            }
                            // Answer to the login command: fetch the data once
                            if (command.commandId == 2001) {
                                // once_read goes out encrypted under id 1018, with the true, true,
                                // false flags used for the read lists.
                                val commandName = "once_read"

                                communicationHelper.sendCommands(
                                    listOf(
                                        SocketCommand(
                                            1018,
                                            commandName,
                                            nousCommand = encryptPayload(commandName.toByteArray(Charsets.UTF_8))
                                        )
                                    ),
                                    true,
                                    true,
                                    false
                                )
                            }
                            // The scheduler tab is marked loaded after every handled socket
                            // answer, even one without vg029 or one dropped by the four-second
                            // rule.
                            _schedulerTabLoaded.value = true
                            updateWarningState()
                        }
                    }
                }
                DataState.Idle -> {
                }
                else -> {
                }
            }
        }
    }
}
