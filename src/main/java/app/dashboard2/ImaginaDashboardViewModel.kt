/*
 * Drives the dashboard for a fan with an LED light. It keeps UI state in shared MutableStateFlows
 * passed in through the constructor, sends commands through an ImaginaCommunicationHelper, and
 * folds the helper's events back into that state. After onConnected, StateCollector receives each
 * DeviceEvent from the helper. Command replies walk processCommand through a fixed chain of reads:
 * LED state, fan state, speed, mode, timer, mood mode, LED level and firmware version. Each step
 * restarts a 5-second timeout on the main Handler until ReadDashboardDataCompleted is posted. User
 * actions update dashboardState and then send a command, so meshHelper and connectedDeviceId must
 * be set beforehand, while password checks write their result into passwordState.
 */
package app.dashboard2

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.db.Device
import app.devices.DeviceCommand
import app.devices.SettingsState
import app.fan.imagina.ImaginaDashboardData
import app.logging.Logger2
import app.ui.state.DeviceEvent
import app.ui.state.PasswordValidation
import communication.ImaginaCommunicationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.ImaginaDbRepository

/**
 * All of its state flows come from outside, so other holders of the same MutableStateFlow
 * instances see every write made here and can write into them too. No copy of the dashboard data
 * is kept; each update assigns a copy() of the current dashboardState value back.
 */
class ImaginaDashboardViewModel(
    val passwordState: MutableStateFlow<PasswordValidation>,
    val dataStoreRepository: DataStoreRepository,
    private val communicationState: MutableStateFlow<DeviceEvent>,
    private val bluetoothState: MutableStateFlow<SettingsState>,
    val dashboardState: MutableStateFlow<ImaginaDashboardData>,
    val deviceRepository: ImaginaDbRepository
) : BaseDashboardViewModel() {

    /**
     * communicationState is private, but this property exposes the same instance, so callers can
     * both read and write communication events through it.
     */
    val communicationStateFlow: MutableStateFlow<DeviceEvent> = communicationState
    val bluetoothStateFlow: MutableStateFlow<SettingsState> = bluetoothState
    val passwordStateFlow: MutableStateFlow<PasswordValidation> = passwordState
    val dashboardStateFlow: MutableStateFlow<ImaginaDashboardData> = dashboardState
    val scannedDevices = ArrayList<BluetoothDevice>()
    val mainHandler = Handler(Looper.getMainLooper())


    /**
     * storedDeviceId is set by checkPairedStatus and by PairingSuccess events. connectedDeviceId
     * is only read here, and each send or read request in this class asserts it non-null.
     */
    var storedDeviceId: Int? = null
    var connectedDeviceId: Int? = null
    /**
     * When true, DataArrived events are still republished, but their bytes are not parsed into
     * dashboardState.
     */
    var ignoreStateData: Boolean = false


    /**
     * Helper Class Variables
     */
    var pairedDeviceId: Int? = null
    /**
     * While meshHelper is null, every command, read and disconnect call here does nothing, and
     * onConnected starts a collector that finishes at once.
     */
    var meshHelper: ImaginaCommunicationHelper? = null
    /**
     * Posted on mainHandler 5000 ms after each read request and removed when the reply arrives.
     * While it is null, starting and stopping the timeout do nothing.
     */
    var readTimeoutRunnable: Runnable? = null
    /**
     * Collection of meshHelper.state. onConnected cancels the previous one, so only one
     * StateCollector receives events at a time.
     */
    private var communicationJob: Job? = null


    init {

        // ImaginaStateCollectJob is given this view model and runs inside viewModelScope, so it is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            ImaginaStateCollectJob(this@ImaginaDashboardViewModel).execute()
        }
    }

    /**
     * START - Imagina Device Common Functionality
     */
    suspend fun getStoredDevice(): Device? {
        // The return inside let leaves the function with the repository's answer, which may itself
        // be null. The elvis branch therefore runs only when deviceInfo is null.
        deviceInfo?.let {
            return deviceRepository.checkIfDeviceIsPaired(it.userAssetsId)
        } ?: return null
    }

    /**
     * Advances the dashboard read chain: each reply to commands 3000 to 3005 is stored in
     * dashboardState, and the next read is sent after 500 ms. For example, reply data 1 to command
     * 3001 sets isFanOn to true and then sends F4 as command 3002. The timeout is stopped first
     * and restarted after the next request, so the pause is not counted. Command ids outside 3000
     * to 3005 are ignored.
     */
    suspend fun processCommand(command: DeviceCommand, data: Byte) {
        Logger2.debug(TAG, "save previous state data Command :${command} data :${data.toInt()}")
        when (command.commandId) {
            3000 -> {
                stopReadTimeout()
                updateLedLightState(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readFanState : F0")
                sendCommand(3001, "F0")
                startReadTimeout()
            }

            3001 -> {
                stopReadTimeout()
                updateFanState(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readFanSpeed : F4")
                sendCommand(3002, "F4")
                startReadTimeout()
            }

            3002 -> {
                stopReadTimeout()
                updateFanSpeed(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readFanMode : F1")
                sendCommand(3003, "F1")
                startReadTimeout()
            }

            3003 -> {
                stopReadTimeout()
                updateFanMode(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readFanTimer : F2")
                sendCommand(3004, "F2")
                startReadTimeout()
            }

            3004 -> {
                stopReadTimeout()
                updateFanTimer(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readLedIntensity : L1")
                sendCommand(3005, "L1")
                startReadTimeout()
            }

            3005 -> {
                stopReadTimeout()
                updateLedMoodMode(data.toInt())
                delay(500)
                Logger2.debug(TAG, "readDeviceLedState ")
                // The last step leaves the numbered chain: the LED level arrives as
                // LightDataArrived, whose handler then requests the firmware version.
                meshHelper?.readDeviceLedState(connectedDeviceId!!)
                startReadTimeout()
            }
        }
    }

    /**
     * The helper disconnects first, then the base class.
     */
    override fun disconnect() {
        meshHelper?.disconnect()
        super.disconnect()
    }

    override fun onConnected() {
        communicationJob?.cancel()
        communicationJob = viewModelScope.launch {
            meshHelper?.state?.collect(StateCollector())
        }
    }


    /**
     * Disconnects the helper directly, then goes through disconnect(), which calls the helper's
     * disconnect again before the base class's.
     */
    override fun onCleared() {
        meshHelper?.disconnect()
        disconnect()
    }


    /**
     * END - Imagina Device Common Functionality
     */


    /**
     * START - Helper Functions Fan
     */

    fun setVentilationMode(status: Int) {
        // Only 1, 2 and 3 pass through; any other status becomes mode 0. The fan is marked on if
        // it already was or if status is non-zero, so status 7 gives fanMode 0 and sends VB0, yet
        // isFanOn becomes true.
        val ventilationMode = when (status) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
        dashboardState.value = dashboardState.value.copy(
            isFanOn = dashboardState.value.isFanOn || status != 0,
            fanMode = ventilationMode
        )

        sendCommand(2005, "VB$ventilationMode")
    }


    /** Clears the ventilation (breeze) mode locally; intelligent mode takes the fan over. */
    fun resetMode(mode: Int) {
        // Unlike updateFanMode, this leaves isIntelligentMode as it is and sends no command to the
        // device.
        dashboardState.value = dashboardState.value.copy(fanMode = mode)
    }

    fun setTimerMode(timerValue: Int) {
        val fanTimer = dashboardState.value.fanTimer

        // Repeating the current value sends nothing, so setting 30 twice sends VT30 only once. A
        // null timer always counts as a change.
        if (fanTimer == null || fanTimer != timerValue) {
            dashboardState.value = dashboardState.value.copy(fanTimer = timerValue)
            // Zero selects command 2013 instead of 2012. The payload reads the value just stored,
            // so it always equals timerValue.
            sendCommand(
                if (timerValue == 0) 2013 else 2012,
                "VT${dashboardState.value.fanTimer}"
            )
        }
    }


    /**
     * END - Helper Functions Fan
     */

    /**
     * START - User Input Validations and loading retrieving data etc
     */

    fun checkNewPassword(password: String, invalidate: Boolean): Boolean {
        // Success needs more than six characters, so a six-character password such as abcdef gives
        // InvalidPassword and false. invalidate is passed only into the failure states.
        return when {
            password.isEmpty() -> {
                passwordState.value = PasswordValidation.EmptyPassword(invalidate)
                false
            }

            password.length > 6 -> {
                passwordState.value = PasswordValidation.Success
                true
            }

            else -> {
                passwordState.value = PasswordValidation.InvalidPassword(invalidate)
                false
            }
        }
    }


    fun checkConfirmPassword(confirmPassword: String, invalidate: Boolean): Boolean {
        // The rules match checkNewPassword, but a long enough value sets ConfirmPasswordEmpty and
        // returns true. Only emptiness and length are checked here.
        return when {
            confirmPassword.isEmpty() -> {
                passwordState.value = PasswordValidation.EmptyConfirmPassword(invalidate)
                false
            }

            confirmPassword.length > 6 -> {
                passwordState.value = PasswordValidation.ConfirmPasswordEmpty
                true
            }

            else -> {
                passwordState.value = PasswordValidation.InvalidConfirmPassword(invalidate)
                false
            }
        }
    }

    fun resetPasswordState() {
        passwordState.value = PasswordValidation.Idle
    }

    /**
     * Choosing a mood mode also sets ledIntensity to 0xFF (255) locally before command 2009 is
     * sent with the given text.
     */
    fun sendMoodMode(moodMode: Int, command: String) {
        dashboardStateFlow.value = dashboardStateFlow.value.copy(
            ledIntensity = 0xFF,
            ledMoodMode = moodMode
        )
        sendCommand(2009, command)
    }

    fun setStateIdle() {
        postCommunicationState(DeviceEvent.UnInitialized)
    }


    /**
     * Every communication event in this class is written through here, including those from
     * setStateIdle and StateCollector.
     */
    fun postCommunicationState(newState: DeviceEvent) {
        communicationState.value = newState
    }

    /**
     * Mode 4 is the only value that sets isIntelligentMode; every other mode clears it.
     */
    fun updateFanMode(state: Int) {
        Logger2.debug(TAG, "updateFanMode :$state")
        dashboardState.value = dashboardState.value.copy(
            fanMode = state,
            isIntelligentMode = state == 4
        )
    }

    /**
     * For example, 0 is stored as 1 and 12 as 8; the raw value is only logged.
     */
    fun updateFanSpeed(speedState: Int) {
        Logger2.debug(TAG, "updateFanSpeed :$speedState")
        val state = when {
            speedState < 1 -> 1  // Ensure speed is at least 1
            speedState > 8 -> 8  // Ensure speed doesn't exceed 8
            else -> speedState   // Keep within range
        }
        dashboardState.value = dashboardState.value.copy(fanSpeed = state)
    }

    fun updateLedMoodMode(state: Int) {
        Logger2.debug(TAG, "updateLedMoodMode :$state")
        dashboardState.value = dashboardState.value.copy(ledMoodMode = state)
    }

    /**
     * Only 1 counts as on, so 0, 2 or a parse failure defaulting to 0 all store false.
     */
    fun updateLedLightState(state: Int) {
        Logger2.debug(TAG, "updateLedLightState :$state")
        dashboardState.value = dashboardState.value.copy(isLedOn = (state == 1))
    }

    fun updateFanTimer(state: Int) {
        Logger2.debug(TAG, "updateFanTimer :$state")
        dashboardState.value = dashboardState.value.copy(fanTimer = state)
    }

    /**
     * As with the LED, only 1 marks the fan on.
     */
    fun updateFanState(state: Int) {
        Logger2.debug(TAG, "updateFanState :$state")
        dashboardState.value = dashboardState.value.copy(isFanOn = (state == 1))
    }

    override fun onCommunicationReady() {
        TODO("Not yet implemented")
    }

    override fun onSetupComplete() {
        TODO("Not yet implemented")
    }

    /**
     * rgb must hold at least three entries. toByte keeps only the low 8 bits of each channel and
     * of the brightness, so 200 is sent as 0xC8. With no known ledIntensity, the colour goes out
     * at full brightness 0xFF.
     */
    fun sendColorToFan(rgb: IntArray) {
        val r = rgb[0]
        val g = rgb[1]
        val b = rgb[2]
        val brightness = dashboardStateFlow.value.ledIntensity ?: 0xFF
        sendRGB("VRGB", brightness.toByte(), r.toByte(), g.toByte(), b.toByte())

        // After 500 ms, mood mode 4 or 5 is resent as VA1 or VA2, which also resets intensity to
        // 255 locally. Any other non-zero mood is cleared to 0 locally without a command, and null
        // or 0 is left alone.
        viewModelScope.launch {

            delay(500)
            val state = dashboardState.value.ledMoodMode

            if (state != null && state != 0) {
                when (state) {
                    4 -> sendMoodMode(state, "VA1")
                    5 -> sendMoodMode(state, "VA2")
                    else -> dashboardState.value = dashboardState.value.copy(ledMoodMode = 0)
                }
            }
        }
    }

    fun sendRGB(command: String, brightness: Byte, r: Byte, g: Byte, b: Byte) {
        // Any command other than VRGB throws here, so no other prefix can reach the payload.
        if (command != "VRGB") throw RuntimeException("This method should only be used for sending RGB values!")

        // take(2) of VRGB is VR, so the payload is six bytes: V, R, brightness, red, green, blue.
        // For brightness 255 and colour 10, 20, 30 it is 'V', 'R', 0xFF, 0x0A, 0x14, 0x1E.
        val commandPrefix = command.take(2)
        val rgbPayload = ByteArray(commandPrefix.toByteArray().size + 4)

        commandPrefix.toByteArray().copyInto(rgbPayload, 0)
        rgbPayload[commandPrefix.toByteArray().size] = brightness  // Brightness value (0x00 - 0xFF)
        rgbPayload[commandPrefix.toByteArray().size + 1] = r       // Red component
        rgbPayload[commandPrefix.toByteArray().size + 2] = g       // Green component
        rgbPayload[commandPrefix.toByteArray().size + 3] = b       // Blue component

        // As in sendCommand, connectedDeviceId is asserted only when meshHelper is non-null.
        meshHelper?.writeRGBLedLightState(connectedDeviceId!!, rgbPayload)
    }

    /**
     * END - User Input Validations and loading retrieving data etc
     */

    fun sendCommand(commandId: Int, command: String) {
        Logger2.debug(TAG, "sendCommand view model")
        // connectedDeviceId must be set before sending, or the !! throws. Nothing is sent while
        // meshHelper is null.
        meshHelper?.sendCommand(
            msg = DeviceCommand(
                commandId = commandId,
                command = command,
                deviceId = connectedDeviceId!!
            )
        )
    }


    /**
     * The result is posted to communicationState from a coroutine rather than returned to the
     * caller.
     */
    fun checkPairedStatus() {
        viewModelScope.launch {

            val storedDevice = getStoredDevice()
            Logger2.debug(TAG, "Stored Devices : $storedDevice")
            // The stored id is recorded before DevicePaired is posted; a missing device posts
            // DiscoverDevices.
            storedDevice?.let {
                storedDeviceId = it.deviceId
                postCommunicationState(DeviceEvent.DevicePaired(it))
            } ?: run {
                postCommunicationState(DeviceEvent.DiscoverDevices)
            }

        }
    }

    /**
     * Posting a runnable that is already pending schedules it a second time, and removeCallbacks
     * drops every pending post of it. This is why each chain step stops the timeout before
     * starting it again.
     */
    fun startReadTimeout() {
        Logger2.debug(TAG, "startReadTimeoutRunnable")
        readTimeoutRunnable?.let { mainHandler.postDelayed(it, 5000) }
    }

    fun stopReadTimeout() {
        Logger2.debug(TAG, "stopReadTimeoutRunnable")
        readTimeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
    }

    /**
     * Handles each DeviceEvent from meshHelper.state once onConnected has started collection. It
     * updates dashboardState or advances the read chain, then republishes most events to
     * communicationState.
     */
    inner class StateCollector : FlowCollector<DeviceEvent> {
        override suspend fun emit(state: DeviceEvent) {
            handleState(state)
        }

        private suspend fun handleState(state: DeviceEvent) {
            when (state) {
                is DeviceEvent.DataArrived -> {
                    // The helper is set idle before parsing, whatever ignoreStateData says.
                    meshHelper?.setIdle()
                    val data = state.data
                    if (!ignoreStateData) {
                        Logger2.debug(TAG, "saveStateData data.size :${data.size}")
                        // The identifier is the first two bytes and the rest is the value. For
                        // example, "F01" gives identifier "F0" and value
                        // 1.
                        val identifierByteArray = ByteArray(minOf(2, data.size - 1))
                        for (i in 0 until identifierByteArray.size) {
                            identifierByteArray[i] = data[i]
                        }
                        // A two-byte message such as F0 yields a one-byte identifier F and an
                        // empty value, which fails to parse and becomes 0. F matches no branch, so
                        // nothing changes.
                        val identifierString = String(identifierByteArray)
                        // Text that does not parse becomes 0, so F0x turns the fan off and F1x
                        // sets mode 0.
                        val value = try {
                            val stringValue = String(data.copyOfRange(2, data.size))
                            Integer.parseInt(stringValue)  // Convert to string and parse
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0  // Default value if parsing fails
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                            0  // Default value if invalid arguments
                        }
                        Logger2.debug(TAG, "identifierString: $identifierString value $value")
                        // Identifiers not listed here change nothing.
                        when (identifierString) {
                            "F0" -> updateFanState(value)
                            "F1" -> updateFanMode(value)
                            "F2" -> updateFanTimer(value)
                            "F4" -> updateFanSpeed(value)
                            "L0" -> updateLedLightState(value)
                            "L1" -> updateLedMoodMode(value)
                            "L2" -> {
                                // L2 carries a raw byte rather than digits, so the third byte is
                                // read directly and made unsigned: 0xC8 gives 200. The parsed
                                // value above is not used for it.
                                val intensity = data[2].toInt() and 0xFF
                                Logger2.debug(TAG, "updateLedIntensity $intensity")
                                dashboardState.value = dashboardState.value.copy(
                                    ledIntensity = intensity
                                )
                            }
                        }
                    }
                }

                is DeviceEvent.CommandDataArrived -> {
                    meshHelper?.setIdle()
                    // Replies to sent commands go to processCommand and, because of the return,
                    // are not republished to communicationState.
                    val command = state.lastSentCommand
                    val data = state.data
                    processCommand(command = command, data)
                    return
                }

                is DeviceEvent.FirmwareDataArrived -> {
                    // The firmware reply ends the read chain, so the timeout is stopped and not
                    // restarted.
                    stopReadTimeout()
                    meshHelper?.setIdle()
                    val data = state.data
                    Logger2.debug(TAG, "saveFirmwareStateData data :$data")
                    dashboardState.value = dashboardState.value.copy(version = data)
                    // ReadDashboardDataCompleted is posted only after the version is stored, marking the end
                    // of the read sequence.
                    delay(500)
                    postCommunicationState(DeviceEvent.ReadDashboardDataCompleted)
                    return
                }

                is DeviceEvent.LightDataArrived -> {
                    stopReadTimeout()
                    meshHelper?.setIdle()
                    val data = state.data
                    Logger2.debug(TAG, "saveStateData read Device LedState data :$data")

                    // and 0xFF turns the signed byte into 0 to 255, so -1 becomes 255.
                    val level = data.getByte("LEVEL").toInt() and 0xFF

                    Logger2.debug(TAG, "saveStateData intensity: $level")
                    dashboardState.value = dashboardState.value.copy(ledIntensity = level)

                    delay(500)
                    Logger2.debug(TAG, "readFanVersion ")
                    // No timeout is started for this request; the timeout stopped above stays off.
                    meshHelper?.readDeviceFirmwareVersion(connectedDeviceId!!)
                    return
                }

                is DeviceEvent.DiscoverSuccess -> {
                    meshHelper?.setIdle()
                }

                DeviceEvent.LeDisconnected -> {
                    // Ready maps to ConnectBridgeFailed and Idle to Disconnected. In any other
                    // bluetooth state nothing is posted, and LeDisconnected itself is never
                    // republished.
                    if (bluetoothStateFlow.value == SettingsState.Ready) {
                        postCommunicationState(DeviceEvent.ConnectBridgeFailed)
                    } else if (bluetoothStateFlow.value == SettingsState.Idle) {
                        postCommunicationState(DeviceEvent.Disconnected)
                    }
                    return
                }

                is DeviceEvent.PairingSuccess -> {
                    // The paired id is stored, and the event is then republished below.
                    storedDeviceId = state.deviceId
                }

                is DeviceEvent.DeviceGroupApiSuccess -> {
                    Logger2.debug(
                        TAG,
                        "DeviceGroupApiSuccess groupId: ${state.groupId}, deviceId: ${state.deviceId}"
                    )
                    // UpdateGroupDetailsCoroutine runs in its own coroutine, so the collector does
                    // not wait for it before marking the helper idle and handling later events.
                    viewModelScope.launch { UpdateGroupDetailsCoroutine(this@ImaginaDashboardViewModel, state.groupId, state.deviceId).run() }
                    meshHelper?.setIdle()
                }

                is DeviceEvent.DeviceGroupApiTimeOut -> {
                    Logger2.debug(
                        TAG,
                        "DeviceGroupApiTimeOut groupId: ${state.groupId}, deviceId: ${state.deviceId}"
                    )
                    meshHelper?.setIdle()
                }

                else -> {}
            }
            // Events that returned early above are not republished. UnInitialized is skipped
            // because setStateIdle posts it directly.
            if (state != DeviceEvent.UnInitialized) postCommunicationState(state)
        }
    }

    companion object {
        /**
         * Log tag used by every Logger2 call in this class.
         */
        const val TAG = "ImaginaDashboardViewModel"
    }
}
