/*
 * Drives the Wi-Fi configuration handshake by reacting to each DataState emitted by the view
 * model's communication helper. collectCommunicationState collects that flow into
 * CommunicationStateCollector. The collector sends the opening serial-number command over BLE and
 * matches each reply to the last sent command id. It moves the pairing state through Connecting,
 * Connected, ConnectionFailed and WifiConfigSuccess. It keeps no state of its own and reads the
 * view model's fields on every emission.
 */
package app.viewmodel

import app.util.getErrorMessage

import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smartv2.R
import app.ble.BleCommand
import app.ble.SocketCommand
import app.logging.Logger2
import app.state.ConnectionState
import app.state.DataState
import kotlinx.coroutines.flow.FlowCollector

internal class WifiConfigStateCollector(private val viewModel: WifiConfigurationViewModel){





    suspend fun collectCommunicationState(){
        // collect suspends until the flow completes or the calling coroutine is cancelled, so this
        // call occupies its coroutine for the whole session.
        viewModel.communicationHelper.dataState().collect(CommunicationStateCollector(viewModel))
    }




     class CommunicationStateCollector(private val viewModel: WifiConfigurationViewModel):
        FlowCollector<DataState> {
        override suspend fun emit(value: DataState) {
            when (value) {
                DataState.Started -> {
                    // Over BLE the link counts as connected only after the device answers command
                    // 2000, whose payload is "SN:" plus the serial; a Wi-Fi Direct socket counts
                    // as connected at once, and other helper types do nothing.
                    if (viewModel.communicationHelper is BleCommunicationHelper)
                        viewModel.communicationHelper.sendCommand(
                            BleCommand(
                                2000,
                                "SN:" + viewModel.myProduct.serialNumber
                            ), false, false, false
                        )
                    else if (viewModel.communicationHelper is WifiDirectCommunicationHelper) {
                        Logger2.debug(
                            WifiConfigurationViewModel.TAG,
                            "Socket connection success"
                        )
                        viewModel.updateState(ConnectionState.Connected)

                    }
                }

                is DataState.DataArrived<*, *> -> {
                    // Replies are handled only when the last sent command was a BleCommand and
                    // data is non-null; String and Int payloads follow different rules, and any
                    // other payload type is dropped.
                    if (value.lastCommand != null && value.lastCommand is BleCommand<*> && value.data != null) {
                        val lastCommand = (value.lastCommand as BleCommand<*>)
                        if (value.data is String) {

                            val data = value.data as String
                            Logger2.debug(
                                WifiConfigurationViewModel.TAG, "lastSentCommand " + lastCommand
                                        + " data " + data
                            )
                            when (lastCommand.commandId) {
                                2000 -> {
                                    // For 2000 the device must echo the bare serial: serial AB12
                                    // is sent as "SN:AB12" and accepted on the reply "AB12". The
                                    // check skips publishing Connected again when it already
                                    // holds.
                                    if (data == viewModel.myProduct.serialNumber) {
                                        if (viewModel.pairingState.value !=
                                            ConnectionState.Connected
                                        ) {
                                            viewModel.updateState(ConnectionState.Connected)
                                        }
                                    } else if (data == "Auth_Failed") {
                                        // Auth failure writes pairingState directly instead of
                                        // going through updateState.
                                        viewModel.pairingState.value = ConnectionState.
                                        ConnectionFailed(R.string.auth_failed)
                                    }
                                }

                                2020 -> {
                                    // Only the echo of the final SSID chunk advances the flow;
                                    // echoes of earlier chunks are ignored, and an empty chunk
                                    // list never matches.
                                    if (viewModel.ssidChunks.isNotEmpty() && data == viewModel.ssidChunks.last()) {
                                        viewModel.handleSsidConfiguration()
                                    }
                                }

                                2021 -> {

                                    // The password uses the same rule: only the echo of its last
                                    // chunk calls handlePasswordConfiguration.
                                    if (viewModel.passwordChunks.isNotEmpty() && data == viewModel.passwordChunks.last())
                                        viewModel.handlePasswordConfiguration()
                                }
                            }
                        }

                        else if (value.data is Int) {
                            // Int replies are not compared with any value: the command id alone
                            // decides, so any Int reply to 2020 or 2021 advances that step.
                            val lastCommand = value.lastCommand as BleCommand<*>?
                            Logger2.debug(
                                WifiConfigurationViewModel.TAG, ("lastSentCommand " + lastCommand
                                        + " data " + value.data)
                            )
                            when (lastCommand!!.commandId) {
                                2000 -> {
                                    if (viewModel.pairingState.value != ConnectionState.
                                        Connected
                                    ) viewModel.updateState(
                                        ConnectionState.
                                        Connected
                                    )
                                }

                                2020 -> {
                                    viewModel.handleSsidConfiguration()
                                }

                                2021 -> {
                                    viewModel.handlePasswordConfiguration()
                                }
                            }
                        }
                    }
                }

                is DataState.Failure -> {
                    // The helper is destroyed first, then getErrorMessage maps the error type to a
                    // string resource id carried by ConnectionFailed.
                    viewModel.communicationHelper.destroy()
                    val failureTextId = getErrorMessage(value.errorType, viewModel.resources)
                    viewModel.updateState(ConnectionState.ConnectionFailed(failureTextId))
                }

                DataState.Stopped -> {
                    // A stopped stream drops the state back to Connecting instead of reporting a
                    // failure.
                    viewModel.updateState(ConnectionState.Connecting)
                }

                // Idle and the Nous and Verano data states produce no state change here.
                DataState.Idle -> {

                }

                is DataState.NousDataArrived -> {}
                is DataState.VeranoDataArrived -> {}
                is DataState.SocketDataArrived<*, *> -> {
                    if (value.data is String) {
                        val command = value.lastCommand
                        val response = value.data as String
                        // A reply of exactly "SUCCESS" is skipped, since ignoreCase is false;
                        // every other string reply to a SocketCommand is checked against the
                        // product.
                        if (command is SocketCommand<*> && !response.equals("SUCCESS", false)) {
                            // Only products with categoryId 1 reach the result checks; a null
                            // monitor, a null product or any other category leaves the state
                            // untouched.
                            if (viewModel.connectionMonitor?.myProduct?.categoryId != null && viewModel.connectionMonitor?.myProduct?.categoryId == 1) {
                                // For VERANO names only the exact reply "xsuccesspz" to command
                                // 2025 succeeds, and any other reply fails with
                                // configuration_failed. For IRIS names any such reply counts as
                                // success. Each branch stops communication before it publishes.
                                if (viewModel.myProduct.productName?.contains("VERANO") == true) {
                                    if (command.commandId == 2025) {
                                        if (response == "xsuccesspz") {
                                            viewModel.stopCommunication()
                                            viewModel.updateState(ConnectionState.WifiConfigSuccess)
                                        } else {
                                            viewModel.stopCommunication()
                                            viewModel.pairingState.value = ConnectionState.
                                            ConnectionFailed(R.string.configuration_failed)
                                        }
                                    }
                                } else if (viewModel.myProduct.productName?.contains("IRIS") == true) {
                                    if (command.commandId == 2025) {

                                        viewModel.stopCommunication()
                                        viewModel.updateState(ConnectionState.WifiConfigSuccess)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
