/*
 * Binds to the mesh service and turns what it reports into DeviceEvent values on one state flow.
 * connect() starts a 30 s watchdog and binds. onServiceConnected stops the watchdog, then reports
 * InitSuccess or rebinds after a pause. CommHandler maps mesh message codes to events on the main
 * thread. For group replies it relies on the public fields isGroupAction,
 * responseTimeoutWaitCount, groupId and deviceId, and it resets them once a group reply or timeout
 * completes. sendCommand queues a command in pendingCommands and hands it to sendCommandJob, which
 * writes under commandMutex.
 */
package communication

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.communication.CommunicationArgs
import app.devices.DeviceCommand
import app.logging.Logger2
import app.ui.state.DeviceEvent
import app.ui.state.DeviceEvent.CommandDataArrived
import app.ui.state.DeviceEvent.CommandTimeout
import app.ui.state.DeviceEvent.InitFailed
import app.ui.state.DeviceEvent.DataArrived
import app.ui.state.DeviceEvent.DeviceGroupApiSuccess
import app.ui.state.DeviceEvent.DeviceGroupApiTimeOut
import app.ui.state.DeviceEvent.DiscoverSuccess
import app.ui.state.DeviceEvent.FirmwareDataArrived
import app.ui.state.DeviceEvent.Idle
import app.ui.state.DeviceEvent.ConnectBridgeSuccess
import app.ui.state.DeviceEvent.LeDisconnected
import app.ui.state.DeviceEvent.LightDataArrived
import app.ui.state.DeviceEvent.Pairing
import app.ui.state.DeviceEvent.PairingSuccess
import app.ui.state.DeviceEvent.InitSuccess
import com.csr.mesh.MeshService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import mesh.MeshCommands
import util.ByteWriter

/**
 * Shared with the sendCommandJob extension, which logs under the same tag.
 */
internal const val TAG = "ImaginaCommunicationHelper"

class ImaginaCommunicationHelper(val context: CommunicationArgs) {

    /**
     * Holds only the latest event, and StateFlow skips a value equal to the current one. So the
     * watchdog setting InitFailed every second emits once, unless the state changed in between.
     */
    private val _state: MutableStateFlow<DeviceEvent> = MutableStateFlow(Idle)
    val state: StateFlow<DeviceEvent> = _state
    /**
     * Counts rebind attempts after a bind that produced no service. It is reset to 0 only when it
     * reaches 3 and InitFailed is reported.
     */
    var retryCount = 0
    /** The pending discovery timeout (onDiscoverTimeout), posted on [timeoutHandler]. */
    var discoverTimeoutRunnable: Runnable? = null
    /**
     * Start of the current connect attempt; the watchdog measures elapsed time from here.
     */
    private var timeoutStart = -1L
    private var timeoutJob: Job? = null
    /**
     * Set by sendCommandJob and consumed by a one-byte block reply, which clears it.
     */
    var lastCommand: DeviceCommand? = null
    /**
     * Decremented by group replies (205) and by timeouts during a group action (201), never below
     * 0. The group event fires only when it reaches 0.
     */
    var responseTimeoutWaitCount = 0
    var isGroupAction = false
    var groupId = 0
    var deviceId = 0

    /** Commands waiting for the write lock; an unpair drops them. */
    val pendingCommands = ArrayList<DeviceCommand>()

    /**
     * Runs bind retries and command writes off the main thread; disconnect() cancels it.
     */
    private val retryScope = CoroutineScope(
        Dispatchers.IO
    )
    /**
     * Runs the connect watchdog on the main thread.
     */
    private val timeoutScope = CoroutineScope(
        Dispatchers.Main
    )

    val timeoutHandler = Handler(Looper.getMainLooper())

    fun connect() {
        discoveredDeviceHashes.clear()
        // Stops the previous watchdog so repeated connect calls leave one loop running.
        timeoutJob?.cancel()
        timeoutStart = System.currentTimeMillis()

        // Reports a connection error every second once 30 s have passed without a connection
        timeoutJob = timeoutScope.launch {
            delay(1000)
            while (true) {
                val time = System.currentTimeMillis() - timeoutStart
                // Integer division: 29,999 ms gives 29 and does nothing, while 30,000 ms gives 30.
                // The loop keeps running after InitFailed until onServiceConnected or disconnect
                // cancels it.
                if (time / 1000 >= 30) {
                    Logger2.debug(TAG, "CommunicationError.Type.TIME_OUT")
                    setState(InitFailed)
                }
                delay(1000)
            }
        }

        context.context.apply {
            bindService(Intent(this, MeshService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    fun disconnect() {
        try {
            timeoutJob?.cancel()
            retryScope.cancel()
            timeoutScope.cancel()
            // unbindService throws IllegalArgumentException when the connection is not bound; the
            // empty catch absorbs it.
            context.context.unbindService(serviceConnection)
        } catch (e: Exception) {
        }
    }

    /**
     * Set on bind; MeshLeScanCallback requires it to be non-null while scanning.
     */
    var service: MeshService? = null

    fun setState(newState: DeviceEvent) {
        _state.value = newState
    }

    fun setIdle() {
        setState(Idle)
    }

    /**
     * Hashes already reported in this connect session, searched linearly to skip repeats.
     */
    private val discoveredDeviceHashes = ArrayList<Int>()
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, rawBinder: IBinder) {
            // The bind has answered, so the 30 s watchdog must not report InitFailed afterwards.
            timeoutJob?.cancel()
            service = (rawBinder as MeshService.LocalBinder).service
            if (service != null) {
                setState(InitSuccess)
            } else {
                Logger2.debug(TAG, "startServiceConnection failed retryCount :$retryCount")
                // Trace: the first null service has count 0, so a retry runs and raises it to 1.
                // Later null results raise it to 2, then 3. The fourth null result sees 3, resets
                // it and reports InitFailed, so there are three rebinds in all.
                if (retryCount == 3) {
                    retryCount = 0
                    setState(InitFailed)
                } else {
                    // Waits 3 s on the IO scope before connect() rebinds and restarts the
                    // watchdog.
                    retryScope.launch {
                        retryCount++
                        delay(3000)
                        connect()
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }
    val scanCallback = MeshLeScanCallback(this)

    private inner class CommHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            Logger2.debug(TAG, "handleMessage msg.what: " + msg.what)
            val data = msg.data
            when (msg.what) {
                1 -> {
                    Logger2.debug(TAG, "MESSAGE_LE_CONNECTED")
                    setState(ConnectBridgeSuccess)
                }

                2 -> {
                    Logger2.debug(TAG, "MESSAGE_LE_DISCONNECTED")
                    setState(LeDisconnected)
                }

                217 -> {
                    val progress = msg.data.getInt("PROGRESSINFO")
                    Logger2.debug(TAG, "MESSAGE_ASSOCIATING_DEVICE progress")
                    setState(Pairing(progress))
                }

                102 -> {
                    val deviceId = data.getInt("DEVICEID")
                    Logger2.debug(TAG, "MESSAGE_DEVICE_ASSOCIATED :$deviceId")
                    setState(PairingSuccess(deviceId = deviceId))
                }

                // A payload longer than one byte is raw data. A single byte is paired with
                // lastCommand, or sets Idle when none is pending. An empty payload is ignored.
                215 -> {
                    Logger2.debug(TAG, "MESSAGE_RECEIVE_BLOCK_DATA")
                    data.getByteArray("DATA")?.let {
                        Logger2.debug(TAG, "data != null")
                        if (it.size > 1) {
                            setState(DataArrived(it))
                        } else if (it.size == 1) {
                            lastCommand?.let { lastSentCommand ->
                                setState(CommandDataArrived(it[0], lastSentCommand))
                                lastCommand = null
                            } ?: setIdle()
                        }
                    } ?: Logger2.debug(TAG, "data == null")
                }

                208 -> {
                    Logger2.debug(TAG, "MESSAGE_LIGHT_STATE data $data")
                    data?.let {
                        setState(LightDataArrived(it))
                    } ?: Logger2.debug(TAG, "data == null")
                }

                // For example, FWVERMAJ 2 and FWVERMIN 5 give "2.5".
                207 -> {
                    Logger2.debug(TAG, "MESSAGE_FIRMWARE_VERSION data $data")
                    data?.let {
                        val firmwareVersion =
                            it.getInt("FWVERMAJ").toString() + "." + it.getInt(
                                "FWVERMIN"
                            )
                        setState(FirmwareDataArrived(firmwareVersion))
                    } ?: Logger2.debug(TAG, "data == null")
                }

                // During a group action with a count of 2, the first timeout only lowers it to 1.
                // The second lowers it to 0, reports DeviceGroupApiTimeOut with the stored ids and
                // resets the group fields. Outside a group action every timeout is CommandTimeout.
                201 -> {
                    Logger2.debug(TAG, "MESSAGE_TIMEOUT")
                    if (isGroupAction) {
                        Logger2.debug(TAG, "MESSAGE_TIMEOUT isGroupAction: $isGroupAction")
                        if (responseTimeoutWaitCount > 0) responseTimeoutWaitCount--
                        Logger2.debug(TAG, "MESSAGE_TIMEOUT responseTimoutWaitCount: $responseTimeoutWaitCount")
                        if (responseTimeoutWaitCount == 0) {
                            Logger2.debug(TAG, "MESSAGE_TIMEOUT DeviceGroupApiTimeOut deviceId: $deviceId groupId: $groupId")
                            setState(
                                DeviceGroupApiTimeOut(
                                    deviceId = deviceId,
                                    groupId = groupId
                                )
                            )
                            isGroupAction = false
                            groupId = 0
                            // groupId was just set to 0, so deviceId also ends at 0.
                            deviceId = groupId
                        }
                    } else {
                        setState(CommandTimeout)
                    }
                }

                205 -> {
                    Logger2.debug(TAG, "MESSAGE_GROUP_MODEL_GROUPID: $data")

                    // The count drops on every group reply, even when isGroupAction is false.
                    if (responseTimeoutWaitCount > 0) responseTimeoutWaitCount--

                    if(responseTimeoutWaitCount == 0 && isGroupAction){
                        Logger2.debug(TAG, "Device Added or Removed from Group responseTimoutWaitCount:" + responseTimeoutWaitCount)
                        // These locals shadow the fields, so the ids reported come from the
                        // message bundle. The fields are reset below through the qualified this.
                        val deviceId = data.getInt("DEVICEID")
                        val groupId = data.getInt("GROUPID")
                        setState(
                            DeviceGroupApiSuccess(
                                deviceId = deviceId,
                                groupId = groupId
                            )
                        )
                        isGroupAction = false
                        this@ImaginaCommunicationHelper.groupId = 0
                        this@ImaginaCommunicationHelper.deviceId = 0
                    }
                }

                101 -> {
                    val uuidHashData = data.getInt("UUIDHASH31")
                    Logger2.debug(TAG, "MESSAGE_DEVICE_DISCOVERED hash:$uuidHashData")
                    var present = false
                    for (i in discoveredDeviceHashes) {
                        if (i != null) {
                            if (i == uuidHashData) {
                                present = true
                                break
                            }
                        }
                    }
                    // Only a new hash cancels the pending discovery timeout and emits
                    // DiscoverSuccess; repeats change nothing.
                    if (!present) {
                        discoveredDeviceHashes.add(uuidHashData)
                        discoverTimeoutRunnable?.let { timeoutHandler.removeCallbacks(it) }

                        setState(DiscoverSuccess(discoveredDeviceHashes))
                    }
                }

            }
        }
    }

    /**
     * Messages delivered to this handler are processed on the main thread, in the same thread as
     * the watchdog and timeoutHandler.
     */
    val handler: Handler = CommHandler(Looper.getMainLooper())

    /**
     * Held for the whole of each sendCommandJob call, so only one write runs at a time.
     */
    val commandMutex = Mutex()

    /** Writes [msg] once the previous write is done (sendCommandJob), unless an unpair dropped it first. */
    fun sendCommand(msg: DeviceCommand) {
        synchronized(pendingCommands) { pendingCommands.add(msg) }
        retryScope.launch {
            // remove drops the first equal element and returns whether one was found. With two
            // equal commands queued, each coroutine removes one, so both are sent.
            if (synchronized(pendingCommands) { pendingCommands.remove(msg) }) sendCommandJob(msg)
        }
    }

    fun readDeviceLedState(deviceId: Int) = MeshCommands.getLightState(deviceId)

    fun readDeviceFirmwareVersion(deviceId: Int) = MeshCommands.getFirmwareVersion(deviceId)

    /** The colour write ("VR" + brightness, red, green, blue) goes out as the fan's block data. */
    fun writeRGBLedLightState(deviceId: Int, payload: ByteArray) = ByteWriter.write(deviceId, payload)

    /** Discovery ran its time: with nothing found the fan list says so. */
    fun onDiscoverTimeout() {
        // Cleared first so a later discovery does not try to remove a runnable that has already
        // run.
        discoverTimeoutRunnable = null
        if (discoveredDeviceHashes.isEmpty()) setState(DeviceEvent.DiscoverListEmpty)
    }
}
