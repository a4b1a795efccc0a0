/*
 * Runs the device configuration exchange as a chain of socket commands, driven only by the states
 * that communicationHelper emits. Started sends command 2010. Each SocketDataArrived reply is
 * routed by the id of the command it answers, so each step sends the next one: 2010 is followed by
 * 2001, then 2006. The exchange ends in ScanningState, or in a failure state when a reply does not
 * match what is expected. Stopped, Idle and reply ids outside these three produce no action.
 */
package app.viewmodel

import app.alert.ConnectionState
import app.ble.SocketCommand
import app.logging.Logger2
import app.state.DataState
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Collects the communication states of `communicationHelper` within the `IrisConfigurationViewModel`
 * and drives the configuration of the device:
 *
 * 1. **DataState.Started**:
 *    - Sets the connection state to `RetryState`.
 *    - Sends a configuration command with the model, the serial number and the current timestamp.
 *
 * 2. **DataState.Failure**:
 *    - Disconnects from the helper and sets the `SocketConnectionFailed` state.
 *
 * 3. **DataState.SocketDataArrived**:
 *    - Handles incoming data based on the last sent command: sends the timestamp, the Wi-Fi
 *      credentials or stops the communication, and updates the state via `setState`.
 */

suspend fun IrisConfigurationViewModel.collectCommunicationStateFlow() {
    communicationHelper.dataState().collect {
        if (it == DataState.Started) {
            setState(ConnectionState.RetryState)
            val myProduct = this.myProduct
            // If building the JSON throws, the stack trace is printed and configJsonObject becomes
            // null, which is then passed to the command.
            val configJsonObject = try {
                val configObject = JSONObject().apply {
                    put(
                        "mod", myProduct.deviceCode
                    )
                    put(
                        "sn",
                        myProduct.serialNumber
                    )
                    // The pattern gives a 14-digit local timestamp from year down to second.
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                    put(
                        "VG008",
                        SimpleDateFormat(
                            "yyyyMMddHHmmss", Locale.ENGLISH
                        ).format(Calendar.getInstance().time)
                    )
                }
                JSONObject().apply {
                    put("config", configObject)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
            communicationHelper.sendCommand(
                SocketCommand(
                    commandId = 2010,
                    command = configJsonObject,
                    delayMillis = 100
                ),
                false,
                false,
                false
            )
        } else if (it is DataState.Failure) {
            // On a socket failure the helper is disconnected before the error message for
            // errorType is shown.
            disconnectHelper()
            val errorType = it.errorType
            setState(
                ConnectionState.SocketConnectionFailed(
                    app.util.getErrorMessage(errorType, resources)
                )
            )
        } else if (it == DataState.Stopped) {
            // nothing to do
        } else if (it == DataState.Idle) {
            // nothing to do
        } else if (it is DataState.SocketDataArrived<*, *>) {
            // These casts throw ClassCastException if a reply carries anything other than a String
            // payload and a SocketCommand.
            val data = it.data as String
            val lastSentCommand = it.lastCommand as SocketCommand<*>
            Logger2.debug(
                "IrisConfigurationViewModel", "data : $data lastSentCommand: $lastSentCommand"
            )
            when (lastSentCommand.commandId) {
                2001 -> {
                    // A reply to the timestamp command counts as accepted only if it contains the
                    // "VG008:" prefix. Any other reply disconnects and reports error message 9.
                    if (data.contains("VG008:")) {
                        // The Wi-Fi ssid comes from token, the password from deviceId and the
                        // serial from myProduct. The !! assertions throw if any of them is null.
                        val wifiSsid = token!!
                        val wifiPassword = deviceId!!
                        val serialNumber = myProduct.serialNumber!!
                        val wifiJsonObject = try {
                            val wifiObject = JSONObject().apply {
                                put("ssid", wifiSsid)
                                put("pwd", wifiPassword)
                                put("sn", serialNumber)
                            }
                            JSONObject().apply {
                                put("wifi", wifiObject)
                            }
                        } catch (e: java.lang.Exception) {
                            null
                        }
                        communicationHelper.sendCommand(
                            SocketCommand(
                                commandId = 2006,
                                command = wifiJsonObject
                            ),
                            false,
                            false,
                            false
                        )
                    } else {
                        disconnectHelper()
                        setState(
                            ConnectionState.ConfigurationFailed(
                                app.util.getErrorMessage(9, resources)
                            )
                        )
                    }
                }

                2006 -> {
                    // The Wi-Fi reply is not inspected: any answer to 2006 ends the session and
                    // returns to scanning.
                    this.communicationHelper.destroy()
                    setState(
                        ConnectionState.ScanningState
                    )
                }

                2010 -> {
                    // In CF1 mode the exchange stops after the config reply, so no timestamp or
                    // Wi-Fi is sent.
                    if (this.configMode == "CF1") {
                        this.communicationHelper.destroy()
                        setState(ConnectionState.ScanningState)
                    } else if (data.contains("\"status\":\"1\"")) {
                        // The timestamp goes as a plain "VG008:" string rather than JSON, and is
                        // read fresh at send time.
                        val updateTimestampCommand =
                            "VG008:" + SimpleDateFormat(
                                "yyyyMMddHHmmss", Locale.ENGLISH
                            ).format(Calendar.getInstance().time)
                        communicationHelper.sendCommand(
                            SocketCommand(
                                commandId = 2001,
                                command = updateTimestampCommand
                            ),
                            false,
                            false,
                            false
                        )
                    } else {
                        // This failure path sets the state without calling disconnectHelper,
                        // unlike the 2001 failure branch.
                        setState(
                            ConnectionState.ConfigurationFailed(app.util.getErrorMessage(9, resources))
                        )
                    }
                }
            }
        }
    }
}
