/*
 * Drives the setup of a category-1 product over a socket by answering each incoming reply
 * according to the id of the command it answers. A DataState.Started event sends the opening
 * command, and each SocketDataArrived event either sends the next command or reports an outcome. A
 * Failure event disconnects and reports an error. Products whose name contains VERANO use
 * fixed-width text frames with ids 101, 102 and 103, while those containing IRIS use JSON and
 * "VG008:" commands. All outcomes reach the UI through viewModel.updateState,
 * disconnectCommunication or showNoInternetState.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.ble.SocketCommand
import app.logging.Logger2
import app.state.ConfigurationState
import app.state.DataState
import app.util.getErrorMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale

/**
 * Feeds each DataState from communicationHelper.dataState() into the configuration steps. collect
 * suspends for as long as that flow runs.
 */
class WifiDirectCommunicationStateCollector(private val viewModel: WifiDirectConfigurationViewModel) {

    suspend fun collect() {
        viewModel.communicationHelper.dataState().collect(CommunicationEventHandler(viewModel))
    }

    /**
     * Holds no state of its own; every decision reads viewModel.myProduct and the lastCommand
     * carried inside each event.
     */
    class CommunicationEventHandler(private val viewModel: WifiDirectConfigurationViewModel) :
        FlowCollector<DataState> {
        override suspend fun emit(value: DataState) {
            when (value) {
                is DataState.Started -> {
                    // WifiCheckRequested is set for every product before any command goes out;
                    // only category 1 gets an opening command.
                    viewModel.updateState(ConfigurationState.WifiCheckRequested)
                    if (viewModel.myProduct.categoryId == 1) {
                        if (viewModel.myProduct.productName?.contains("VERANO") == true) {
                            val ph =
                                viewModel.myProduct.userAssetsId.toString()
                            // The character with code 35 plus the id's text length marks the
                            // length. For id 12345 that is code 40, '(', so the frame is
                            // "x(12345########rz".
                            val asciiValue = (35 + ph.length)
                            val c = asciiValue.toChar()
                            val s = "x".plus(c).plus(ph).plus("########rz")
                            val socketCommand = SocketCommand(101, s)
                            viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                        } else if (viewModel.myProduct.productName?.contains("IRIS") == true) {
                            // Builds
                            // {"config":{"mod":deviceCode,"sn":serialNumber,"VG008":timestamp}},
                            // with the timestamp formatted as yyyyMMddHHmmss in the device's
                            // default time zone. If building it throws, the trace is printed and
                            // null is sent as the payload.
                            val objectData: JSONObject? = try {
                                val jsonObject = JSONObject()
                                jsonObject.put(
                                    "mod", viewModel.myProduct.deviceCode)
                                jsonObject.put("sn", viewModel.myProduct.serialNumber)
                                val sdf =
                                    SimpleDateFormat(
                                        "yyyyMMddHHmmss",
                                        Locale.ENGLISH
                                    )
                                val currentDate = sdf.format(Calendar.getInstance().time)
                                jsonObject.put("VG008", currentDate)
                                JSONObject().put("config", jsonObject)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            val socketCommand = SocketCommand(2006, objectData, 100)
                            viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                        }
                    }
                }
                is DataState.SocketDataArrived<*, *> -> {
                    // These casts require the payload to be a String and lastCommand to be a
                    // SocketCommand; any other type throws ClassCastException here.
                    val data: String = value.data as String
                    val lastCommand: SocketCommand<*> = value.lastCommand as SocketCommand<*>
                    Logger2.debug("AP Mode", "data : $data lastSentCommand: $lastCommand")

                    // The category is read through communicationArgs, so a null
                    // communicationArgs skips every reply. The branches below read
                    // viewModel.myProduct.
                    if (viewModel.communicationArgs?.myProduct?.categoryId == 1) {
                        if (viewModel.myProduct.productName?.contains("VERANO") == true) {

                            // Each reply moves the sequence on: a reply to 101 sends the
                            // credentials frame 102, a reply to 102 sends 103, and a reply to 103
                            // ends the sequence.
                            when (lastCommand.commandId) {
                                101 -> {
                                    // The frame holds 16 chars of network name and password together.
                                    if (viewModel.myProduct.ssidName.isNullOrEmpty() || viewModel.myProduct.ssidPassword.isNullOrEmpty() ||
                                        viewModel.myProduct.ssidName!!.length + viewModel.myProduct.ssidPassword!!.length > 16){
                                        viewModel.showNoInternetState()
                                    } else {
                                        val ssid = viewModel.myProduct.ssidName!!
                                        val ssidPwd = viewModel.myProduct.ssidPassword!!.plus(ssid)
                                        val asciiValue = (35 + ssid.length)
                                        val c = asciiValue.toChar()

                                        // Password comes before the network name. With name "Home"
                                        // and password "pass1234", the marker is code 39, an
                                        // apostrophe. That gives "x'pass1234Home" at 14 chars,
                                        // then 4 hashes and "vz", for 20 chars in all.
                                        val socketCmd = "x".plus(c).plus(ssidPwd)

                                        val lengthRequired = 18
                                        // The unpadded text fits in 18 chars, as checked above.
                                        val totalHashesNeeded: Int = lengthRequired - socketCmd.length

                                        val cHashes = CharArray(totalHashesNeeded)
                                        Arrays.fill(cHashes, '#')

                                        val finalCommand: String = socketCmd + String(cHashes) + "vz"
                                        val socketCommand = SocketCommand(102, finalCommand)
                                        viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                                    }
                                }
                                102 -> {
                                    // Index 18 is the first position after the 18-char padded
                                    // body, so the reply must have at least 19 chars with 'v'
                                    // there.
                                    if (data.length < 19 || data.isEmpty() || data[18] != 'v') {
                                        viewModel.showNoInternetState()
                                    } else {
                                        // The 103 frame is fixed text that carries no product
                                        // data.
                                        val ipCommand = "x#################nz"
                                        val socketCommand = SocketCommand(103, ipCommand)
                                        viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                                    }
                                }
                                103 -> {
                                    if (data.isNotEmpty()) {

                                        // Any non-empty reply counts as success. launch returns at
                                        // once, so the connection is closed and ConfigurationRetry
                                        // is reported without waiting for this update to finish.
                                        viewModel.viewModelScope.launch(block = { WifiDirectConnectivityUpdate(viewModel, true, 3)() })

                                        viewModel.disconnectCommunication()

                                        viewModel.updateState(ConfigurationState.ConfigurationRetry)
                                    } else {
                                        viewModel.showNoInternetState()
                                    }
                                }
                            }
                        }
                        // This is a separate if, not an else, so a name containing both VERANO and
                        // IRIS runs both blocks against the same reply.
                        if (viewModel.myProduct.productName?.contains("IRIS") == true) {
                            when (lastCommand.commandId) {
                                2010 -> {
                                    // The reply is searched as plain text, so only this exact
                                    // spelling, with no spaces around the colon, counts as
                                    // success.
                                    if (data.contains("\"status\":\"1\"")) {
                                        val sdf =
                                            SimpleDateFormat(
                                                "yyyyMMddHHmmss",
                                                Locale.ENGLISH
                                            )
                                        val currentDate = sdf.format(Calendar.getInstance().time)
                                        // The 2001 payload is plain text, "VG008:" followed by the
                                        // 14-digit timestamp, not JSON.
                                        val finalCurrentDate = "VG008:$currentDate"
                                        val socketCommand = SocketCommand(2001, finalCurrentDate)
                                        viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                                    } else {
                                        viewModel.updateState(ConfigurationState.SocketClosed)
                                    }
                                }
                                // A reply containing "VG008:" leads to sending the network name,
                                // password and serial number as {"wifi":{...}}; if building that
                                // throws, null is sent with no trace. Any other reply disconnects
                                // and reports ConfigurationFailed.
                                2001 -> if (data.contains("VG008:")) {
                                    val socketData: JSONObject? = try {
                                        val jsonObject = JSONObject()
                                        jsonObject.put("ssid", viewModel.myProduct.ssidName)
                                        jsonObject.put("pwd", viewModel.myProduct.ssidPassword)
                                        jsonObject.put("sn", viewModel.myProduct.serialNumber)
                                        JSONObject().put("wifi", jsonObject)
                                    } catch (e: Exception) {
                                        null
                                    }
                                    val socketCommand = SocketCommand(2006, socketData)
                                    viewModel.communicationHelper.sendCommand(socketCommand, false, false, false)
                                } else {
                                    viewModel.disconnectCommunication()
                                    viewModel.updateState(
                                        ConfigurationState.ConfigurationFailed(
                                            getErrorMessage(
                                                9,
                                                viewModel.resources
                                            )
                                        )
                                    )
                                }
                                // Any reply to a 2006 command ends here, whatever its content.
                                // Because the opening config command on Started also uses id 2006,
                                // its reply moves straight to ConfigurationRetry as well.
                                2006 -> {
                                    viewModel.updateState(ConfigurationState.ConfigurationRetry)
                                }
                            }
                        }
                    }
                }
                is DataState.Stopped -> {

                }
                is DataState.Failure -> {
                    // Disconnects before reporting. value.errorType is passed to getErrorMessage with the
                    // resources.
                    viewModel.disconnectCommunication()
                    viewModel.updateState(
                        ConfigurationState.SocketConnectionFailed(
                            getErrorMessage(
                                value.errorType,
                                viewModel.resources
                            )
                        )
                    )
                }
                is DataState.Idle -> {

                }
                else -> {

                }
            }
        }
    }
}
