/*
 * Drives a reconfiguration conversation with the connected device one reply at a time, reacting to
 * each DataState from the communication helper's flow. On Started it sends an opening command
 * chosen by product category. On DataArrived it reads the commandId of the last sent BleCommand
 * and uses the reply to pick and send the next command, so the current step is carried by the
 * chain of command ids rather than by a stored counter. Category 2 replies are read as Int and all
 * other categories as String. The SSID and password steps share the view model's ssidCandidates
 * and passwordCandidates lists, which are consumed from their last element, and a Failure ends the
 * sequence.
 */
package app.viewmodel

import app.ble.BleCommand
import app.logging.Logger2
import app.obd.CommandCache
import app.state.DataState
import app.state.ScanState
import app.util.getErrorMessage
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * FlowCollector implementation for BLE communication states
 * Drives the ViewModel's reconfiguration command sequence
 */
class ReconfigurationCommunicationStateCollector(
    private val viewModel: ReconfigurationViewModel
) : FlowCollector<DataState> {

    override suspend fun emit(value: DataState) {
        // Idle and any state not matched below do nothing, so only Started, DataArrived and
        // Failure advance or end the sequence.
        when (value) {
            is DataState.Idle -> {
                // Ignore idle state
            }
            is DataState.Started -> {
                Logger2.debug("Reconfiguration", "CommunicationState.Connected")
                // Start the command sequence based on category type
                val categoryId = viewModel.connection?.myProduct?.categoryId
                // A null connection or product gives a null categoryId, which falls to the else
                // branch and sends read:VG027 just as any unlisted category does.
                when (categoryId) {
                    2 -> {
                        val command = CommandCache.CommandBuilder.parseHex("0xFF 0xFF 0xFF 0xC8 0x0B 0x01 0xFF 0xFF")
                        // Tagging this frame with commandId 2 routes the device's reply to the
                        // commandId 2 branch of the category 2 handling below.
                        viewModel.communicationHelper.sendCommand(BleCommand(2, command, 600L), false, false, false)
                    }
                    1 -> {
                        val deviceName = viewModel.connection?.myProduct!!.productName
                        // A category 1 product whose name does not start with PEBBLE sends nothing
                        // here, so no DataArrived step follows from this branch.
                        if (deviceName?.startsWith("PEBBLE") == true) {
                            // The reply to id 1000 is read as a String and checked for a 1u or 0u
                            // prefix in the 1000 branch below.
                            viewModel.sendCommand(1000, "read:VG027")
                        }
                    }
                    else -> {
                        // Any other category
                        viewModel.sendCommand(1000, "read:VG027")
                    }
                }
            }
            is DataState.DataArrived<*, *> -> {
                Logger2.debug("Reconfiguration", "CommunicationState.DataArrived : Data = ${value.data}  lastSentCommand = ${value.lastCommand}")
                val lastCommand = value.lastCommand
                val categoryId = viewModel.connection?.myProduct?.categoryId

                // The next step is chosen from the command's commandId, so a reply whose
                // lastCommand is not a BleCommand is ignored.
                if (lastCommand is BleCommand<*>) {
                    // Handle response based on category type
                    when (categoryId) {
                        2 -> {
                            // Integer responses
                            val response = value.data as Int

                            when (lastCommand.commandId) {
                                2 -> {
                                    when (response) {
                                        // Reply 61166 continues to the serial step, 65535 fails
                                        // with the wrong-selection message, and every other value
                                        // fails with the view model's auth failure message.
                                        61166 -> {
                                            // Send the last four serial digits as a low/high hex byte pair
                                            val serial = viewModel.connection?.myProduct?.serialNumber!!.trim { it <= ' ' }
                                            val lastDigits = serial.substring(serial.length - 4).toInt()
                                            var hex = lastDigits.toString(16).uppercase(Locale.ENGLISH)
                                            // Four decimal digits are at most 9999, which is 270F
                                            // in hex, so padding always yields exactly four
                                            // characters and the two substrings below stay in
                                            // range.
                                            while (hex.length < 4) {
                                                hex = "0$hex"
                                            }
                                            val low = hex.substring(2, 4)
                                            val high = hex.substring(0, 2)
                                            // Worked example: a serial ending in 0042 gives 42,
                                            // then 2A, padded to 002A, so high is 00 and low is
                                            // 2A, and the frame carries 0x2A before 0x00, low byte
                                            // first.
                                            val command = CommandCache.CommandBuilder.parseHex("0xFF 0x$low 0x$high 0xC8 0x0B 0x00 0xFF 0xFF")
                                            // Tagged 3, so its reply goes to the commandId 3
                                            // branch, which picks the WiFi or non-WiFi path.
                                            viewModel.communicationHelper.sendCommand(BleCommand(3, command, 90L), false, false, false)
                                        }

                                        65535 -> {
                                            viewModel.emitState(ScanState.ConfigurationFailed(R.string.error_wrong_dups_selected))
                                        }

                                        else -> {
                                            viewModel.emitState(ScanState.ConfigurationFailed(viewModel.getAuthFailureMessage()))
                                        }
                                    }
                                }

                                3 -> {
                                    // A BLE device name starting with WF in any letter case
                                    // selects the WiFi path. That path sends the serial as id
                                    // 2000, and its reply reaches the 2000 branch below, which
                                    // sends the same rotation command the else branch sends
                                    // directly.
                                    val isWifiDevice = viewModel.connection!!.vgBleDevice?.name
                                        ?.uppercase(Locale.ROOT)?.startsWith("WF") == true
                                    if (isWifiDevice) {
                                        val sn = viewModel.connection?.myProduct?.serialNumber!!
                                        viewModel.sendCommand(2000, "SN:$sn")
                                    } else {
                                        val command = CommandCache.CommandBuilder.buildRotationCommand(viewModel.getFirmwareVersion())
                                        // Both paths tag the rotation command 103, so its reply
                                        // always lands in the batch branch below.
                                        viewModel.communicationHelper.sendCommand(BleCommand(103, command, 90L), false, false, false)
                                    }
                                }

                                103 -> {
                                    // Send the remaining configuration commands as one batch
                                    val scaled = (viewModel.getFirmwareVersion() * 180.0f).toInt()
                                    val hex = scaled.toString(16).uppercase(Locale.ENGLISH)
                                    val low = hex.substring(hex.length - 2)
                                    val high = hex.substring(0, hex.length - 2)
                                    // Ids 114, 109 and 107 have no branch of their own here and go
                                    // to handleCommandResponse when answered, while the reply to
                                    // 205 moves on to the WiFi or flash-write step.
                                    viewModel.communicationHelper.sendCommands(
                                        listOf(
                                            BleCommand(114, CommandCache.CommandBuilder.parseHex("0xFF 0x$low 0x$high 0x3C 0x0C 0x00 0xFF 0xFF"), 90L),
                                            BleCommand(109, CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0xCC 0x0B 0x01 0xFF 0xFF"), 90L),
                                            BleCommand(107, CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x16 0x0C 0x00 0xFF 0xFF"), 90L),
                                            BleCommand(205, CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x28 0x0C 0x00 0xFF 0xFF"), 90L)
                                        ),
                                        false,
                                        false,
                                        false
                                    )
                                }

                                205 -> {
                                    // WiFi setup runs only when both ssid and password are
                                    // non-null; otherwise the sequence goes straight to the flash
                                    // write.
                                    if (viewModel.ssid != null && viewModel.password != null) {
                                        // Send WiFi SSID configuration
                                        viewModel.buildSsidCandidates()
                                        viewModel.sendSsid()
                                    } else {
                                        // No WiFi credentials, proceed to flash write
                                        viewModel.sendFlashWriteCommand()
                                    }
                                }

                                // Reached by the WiFi path after the serial is sent, and joins the
                                // non-WiFi path at the rotation step.
                                2000 -> {
                                    val cmd = CommandCache.CommandBuilder.buildRotationCommand(viewModel.getFirmwareVersion())
                                    viewModel.communicationHelper.sendCommand(BleCommand(103, cmd, 90L), false, false, false)
                                }
                                // WiFi password chunk acknowledged
                                2021 -> {
                                    // Send next chunk of password or finish if done
                                    if (viewModel.passwordCandidates.size > 0) {
                                        viewModel.passwordCandidates.removeLast()
                                        if (viewModel.passwordCandidates.size > 0) {
                                            viewModel.sendPassword()
                                        } else {
                                            viewModel.sendFlashWriteCommand()
                                        }
                                    } else {
                                        viewModel.sendFlashWriteCommand()
                                    }
                                }
                                2020 -> {
                                    // Send next chunk of SSID or finish if done
                                    viewModel.ssidCandidates.removeLast()
                                    if (viewModel.ssidCandidates.size > 0) {
                                        viewModel.sendSsid()
                                    } else {
                                        // After SSID done, send password chunks
                                        viewModel.passwordCandidates = viewModel.password!!.chunked(16) as MutableList<String>
                                        if (viewModel.passwordCandidates.size > 0) {
                                            viewModel.sendPassword()
                                        } else {
                                            // No password provided - send an empty password
                                            viewModel.sendCommand(2021, "PWD:")
                                        }
                                    }
                                }
                                else -> {
                                    // Any command id without its own branch is passed to the view
                                    // model's general response handling.
                                    viewModel.handleCommandResponse(lastCommand)
                                }
                            }
                        }
                        else -> {
                            // String responses
                            val response = value.data as String

                            when (lastCommand.commandId) {
                                1000 -> {
                                    // A reply starting with neither 1u nor 0u sends nothing, so
                                    // the sequence stays at this step until another state arrives.
                                    if (response.lowercase().startsWith("1u")) {
                                        // Send the serial number
                                        val sn = viewModel.connection?.myProduct?.serialNumber!!
                                        viewModel.sendCommand(2000, "SN:$sn")
                                    } else if (response.lowercase().startsWith("0u")) {
                                        // Authentication failure
                                        viewModel.emitState(ScanState.ConfigurationFailed(viewModel.getAuthFailureMessage()))
                                    }
                                }
                                2000 -> {
                                    // Send the current date and time
                                    val date = Calendar.getInstance().time
                                    // The pattern gives 14 digits: a four-digit year, then two
                                    // digits each for month, day, 24-hour hour, minute and second,
                                    // taken from the device's default time zone. Locale.ENGLISH
                                    // keeps the digits ASCII.
                                    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
                                    viewModel.sendCommand(2001, "VG008:${dateFormat.format(date)}")
                                }
                                2001 -> {
                                    // After setting the date, branch by category:
                                    if (viewModel.connection?.myProduct?.categoryId == 4) {
                                        if (viewModel.ssid != null && viewModel.password != null) {
                                            // Send SSID(s) one at a time
                                            viewModel.buildSsidCandidates()
                                            viewModel.sendSsid()
                                        } else {
                                            viewModel.sendLatitude()
                                            viewModel.startLongitudeCommandJob()
                                        }
                                    } else {
                                        val moduleCode = viewModel.connection?.myProduct?.deviceCode
                                        // The reply to id 2019 goes to the 2019 branch, which
                                        // chooses between WiFi and location just as the category 4
                                        // path does.
                                        viewModel.sendCommand(2019, "MOD:$moduleCode")
                                    }
                                }
                                2019 -> {
                                    // If WiFi credentials provided, send SSIDs
                                    if (viewModel.ssid != null && viewModel.password != null) {
                                        // Send SSID(s) one at a time
                                        viewModel.buildSsidCandidates()
                                        viewModel.sendSsid()
                                    } else {
                                        viewModel.sendLatitude()
                                        viewModel.startLongitudeCommandJob()
                                    }
                                }
                                2020 -> {
                                    // Remove the SSID once the device echoes it back
                                    if (response == viewModel.ssidCandidates.last()) {
                                        viewModel.ssidCandidates.removeLast()
                                        // If there are more SSIDs, keep sending them one at a time
                                        if (viewModel.ssidCandidates.size > 0) {
                                            viewModel.sendSsid()
                                        }
                                        // If all SSIDs are sent, proceed to password chunks
                                        else {
                                            val password = viewModel.password
                                            // The password is split into 16-character chunks,
                                            // consumed from the end by the 2021 branch. An empty
                                            // password is sent once as a bare PWD: instead.
                                            viewModel.passwordCandidates = password!!.chunked(16) as MutableList<String>
                                            if (viewModel.passwordCandidates.size > 0) {
                                                viewModel.sendPassword()
                                            } else {
                                                // No password provided - send an empty password
                                                viewModel.sendCommand(2021, "PWD:")
                                            }
                                        }
                                    } else {
                                        viewModel.sendLatitude()
                                        viewModel.startLongitudeCommandJob()
                                    }
                                }
                                2021 -> {
                                    // Move to the next password chunk once the device echoes it back
                                    if (viewModel.passwordCandidates.size > 0 && response == viewModel.passwordCandidates.last()) {
                                        viewModel.passwordCandidates.removeLast()
                                        if (viewModel.passwordCandidates.size > 0) {
                                            viewModel.sendPassword()
                                        }
                                        // If there are no more password chunks, proceed to next step
                                        else {
                                            // Location is sent last, as a latitude command plus a
                                            // separate job for longitude, once WiFi setup has
                                            // finished or been skipped.
                                            viewModel.sendLatitude()
                                            viewModel.startLongitudeCommandJob()
                                        }
                                    } else {
                                        viewModel.sendLatitude()
                                        viewModel.startLongitudeCommandJob()
                                    }
                                }
                                else -> {
                                    viewModel.handleCommandResponse(lastCommand)
                                }
                            }
                        }
                    }
                }
            }
            is DataState.Failure -> {
                Logger2.debug("Reconfiguration", "CommunicationState.Failure")
                // The helper is destroyed before the failure is reported, so no further commands
                // go out once the UI shows the error.
                viewModel.communicationHelper.destroy()
                // getErrorMessage turns the failure's errorType into the resource shown in
                // ConfigurationFailed, using the view model's resources.
                val errorResId = getErrorMessage(value.errorType, viewModel.resources)
                viewModel.emitState(ScanState.ConfigurationFailed(errorResId))
            }
            else -> {}
        }
    }
}
