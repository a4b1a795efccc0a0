/*
 * Bridges a bound Android Bluetooth LE service to the app's CommunicationHelper contract and
 * publishes every parsed device reply as a DataState on a StateFlow. connect() binds the service,
 * and the binding callback opens or reuses a GATT connection, then starts a coroutine that
 * collects device states. Commands go into pendingCommands or queuedCommands under a mutex, and
 * each change launches a write-queue coroutine. Incoming notifications are parsed either as 8-byte
 * binary frames by onBleData or as text by onDataReceived. Both parsers tag the result with
 * lastCommand and drop that command from queuedCommands so the writer can move on.
 */
package com.lorriro.smart.communication.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import communication.CommunicationHelper
import android.util.Log
import androidx.core.content.ContextCompat
import app.ble.BleCommand
import app.ble.BleState
import app.ble.coroutine.CollectStatesCoroutine
import app.ble.coroutine.RetryConnectionCoroutine
import app.ble.coroutine.StartTimeoutCoroutine
import app.ble.coroutine.WriteQueueCoroutine
import app.communication.CommunicationArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.logging.Logger2
import app.state.DataState
import app.state.NousInfoState

class BleCommunicationHelper(val communicationArgs: CommunicationArgs) :
    CommunicationHelper() {

    /**
     * Holds the current binding; connectService replaces it, and destroy unbinds it and sets it to
     * null.
     */
    private var serviceConnection: ServiceConnection? = null
    var bluetoothLeService: BluetoothLeService? = null
    /**
     * Null until the service is bound; then it is the service's dataChannel.
     */
    var deviceStateFlow: Flow<BleState>? = null
    /**
     * Reset to 0 by connect() and by handleConnectFailure once it equals 3.
     */
    var retryCount = 0
    /**
     * Attached to every DataArrived value and removed from queuedCommands when a reply completes.
     */
    var lastCommand: BleCommand<*>? = null
    /**
     * Stays -1 until the first connectService call, which stores the wall-clock milliseconds.
     */
    var lastConnectTime: Long = -1


    /**
     * Reset to 0 only when a batch both adds to and clears the pending list.
     */
    var sequenceIndex = 0


    /**
     * The addToPending flag in sendCommands decides whether a command lands here or in
     * queuedCommands.
     */
    val pendingCommands = arrayListOf<BleCommand<*>>()
    val queuedCommands = arrayListOf<BleCommand<*>>()

    /**
     * Runs state collection, queue writes and retries off the main thread; destroy cancels it for
     * good.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Runs only the connect timeout monitor, on the main thread.
     */
    private val monitorScope = CoroutineScope(Dispatchers.Main)
    private var connectJob: kotlinx.coroutines.Job? = null
    private var monitorJob: kotlinx.coroutines.Job? = null

    /**
     * Returned unchanged by connectionState(); it starts at 3.
     */
    var writeStatus: Int = 3

    override fun connectionState(): Int = writeStatus


    /**
     * Collects per-byte hex strings across notifications until a full 8-byte frame is present.
     */
    private var responseBuffer = ArrayList<String>()
    private val lineBuffer = StringBuilder()

    val mutableStateFlow =
        MutableStateFlow<DataState>(DataState.Idle)
    private val dataFlow: StateFlow<DataState> = mutableStateFlow
    /**
     * Serializes changes that sendCommands makes to the two command lists.
     */
    val mutex = Mutex()

    override fun dataState(): StateFlow<DataState> = dataFlow


    /**
     * Each byte becomes two uppercase hex digits and a space. Splitting on whitespace and dropping
     * trailing empties gives one string per byte, e.g. bytes 0x12,0x34 give ["12","34"].
     */
    fun onBleData(data: ByteArray) {
        val hexString = data.joinToString("") { "%02X ".format(it) }
        val fragments = hexString.split("\\s".toRegex()).dropLastWhile { it.isEmpty() }
        val currentBlock = fragments.toList()

        // A complete frame has 8 bytes; the value is read from bytes 6 and 7 (low byte first)
        if (currentBlock.size == 8) {
            // Byte 7 goes first, so it is the high byte: byte 6 = "34" and byte 7 = "12" give
            // "1234", hex 0x1234 = 4660.
            val raw = currentBlock[7] + currentBlock[6]
            val rpm = raw.trim().toInt(16)
            mutableStateFlow.value = DataState.DataArrived(rpm, lastCommand)
            queuedCommands.remove(lastCommand)
            // A full frame in one notification also discards any partial bytes buffered before it.
            responseBuffer.clear()

        } else {
            // Partial frames are joined in arrival order: a 5-byte block then a 3-byte block make
            // 8 and are parsed below.
            responseBuffer =
                if (responseBuffer.size == 0) ArrayList(currentBlock) else ArrayList<String>().apply {
                    addAll(
                        responseBuffer
                    )
                    addAll(currentBlock)
                }
            if (responseBuffer.size == 8) {
                val raw = responseBuffer[7] + responseBuffer[6]
                val rpm = raw.trim().toInt(16)
                mutableStateFlow.value = DataState.DataArrived(rpm, lastCommand)
                queuedCommands.remove(lastCommand)
                responseBuffer.clear()

            } else if (responseBuffer.size > 8) {
                // On overflow the older bytes are dropped and only the latest block is kept; 5
                // bytes then 4 bytes leave just those 4.
                responseBuffer = ArrayList(currentBlock)
            }
        }
    }

    /**
     * Text replies can arrive in several notifications.
     */
    suspend fun onDataReceived(data: ByteArray) {
        var chunk = String(data, Charsets.UTF_8)

        // A 20-character chunk containing '@' is kept in the buffer until a final chunk arrives
        val isFullPayload = chunk.length == 20 && chunk.contains("@")

        if (isFullPayload) {
            val endIndex = chunk.indexOf("@")
            if (endIndex != -1) {
                // The '@' and everything after it are cut off, so "ABC@" padded to 20 characters
                // adds only "ABC".
                chunk = chunk.substring(0, endIndex)
            }
        }
        lineBuffer.append(chunk)
        if (!isFullPayload) {
            val response = lineBuffer.toString()
            // Only the text before the first ':' is published, or all of it if there is none.
            // Following "ABC" with a chunk "DEF:7" yields "ABCDEF".
            val staticValue = response.substringBefore(":", response)
            mutableStateFlow.value = DataState.DataArrived(staticValue, lastCommand)
            queuedCommands.remove(lastCommand) // answered: the write queue goes on to the next one
            lineBuffer.setLength(0) // clear buffer efficiently
            processQueue()
        }
    }


    /**
     * Cancels the previous timeout monitor and records the start time. It starts a new timeout
     * coroutine and creates a fresh ServiceConnection, then binds with it.
     */
    fun connectService(
    ) {
        monitorJob?.cancel()
        val previousConnection = serviceConnection
        lastConnectTime = System.currentTimeMillis()
        monitorJob = monitorScope.launch {
            StartTimeoutCoroutine(this@BleCommunicationHelper)
        }
        this.serviceConnection = object : ServiceConnection {

            override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
                // The binder is the in-process LocalBinder, so the service instance is reached
                // directly.
                bluetoothLeService = (binder as BluetoothLeService.LocalBinder).service
                deviceStateFlow = bluetoothLeService?.dataChannel
                val bluetoothManager =
                    ContextCompat.getSystemService(bluetoothLeService!!.applicationContext, BluetoothManager::class.java)
                var adapter: BluetoothAdapter? = null
                if (bluetoothManager != null) {
                    bluetoothLeService!!.bluetoothAdapter = bluetoothManager.adapter
                    if (bluetoothLeService?.bluetoothAdapter != null) {
                        val address = communicationArgs.vgBleDevice?.address
                        adapter = bluetoothLeService?.bluetoothAdapter
                        // An existing GATT object is reused only if it is for the same device
                        // address. Otherwise a new one is created, and a null adapter or address
                        // counts as failure.
                        val connected = if (adapter == null || address == null) {
                            false
                        } else if (bluetoothLeService?.bluetoothDeviceAddress != null
                            && address == bluetoothLeService?.bluetoothDeviceAddress
                            && bluetoothLeService?.bluetoothGatt != null
                        ) {
                            Log.d(
                                "BluetoothLeService",
                                "Trying to use an existing mBluetoothGatt for connection."
                            )
                            bluetoothLeService?.bluetoothGatt?.connect() == true
                        } else {
                            val device = adapter.getRemoteDevice(address)
                            if (device == null) {
                                Log.w("BluetoothLeService", "Device not found.  Unable to connect.")
                                false
                            } else {
                                // autoConnect is false, so this is a direct connection attempt.
                                // Callbacks go to the service's gattCallback. true here means the
                                // attempt started, not that the link is up.
                                bluetoothLeService!!.bluetoothGatt = device.connectGatt(
                                    bluetoothLeService!!,
                                    false,
                                    bluetoothLeService!!.gattCallback
                                )
                                Log.d("BluetoothLeService", "Trying to create a new connection.")
                                bluetoothLeService!!.bluetoothDeviceAddress = address
                                true
                            }
                        }

                        if (!(connected == true)) {
                            Logger2.debug(
                                "BleCommunicationHelper",
                                "startServiceConnection failed retryCount :$retryCount"
                            )

                            // Every failure path in this callback reports error code 2.
                            handleConnectFailure(2)


                        } else {
                            // Cancelling first keeps a single state collector running across
                            // reconnects.
                            connectJob?.cancel()

                            connectJob = scope.launch {
                                CollectStatesCoroutine(this@BleCommunicationHelper)
                            }
                        }
                    } else {
                        Logger2.debug(
                            "BleCommunicationHelper",
                            "startServiceConnection failed retryCount :$retryCount"
                        )

                        handleConnectFailure(2)

                    }
                } else {
                    Logger2.debug(
                        "BleCommunicationHelper",
                        "startServiceConnection failed retryCount :$retryCount"
                    )

                    handleConnectFailure(2)

                }
            }


            // Nothing is reset here, so the service and GATT references stay as they were.
            override fun onServiceDisconnected(componentName: ComponentName) {

            }


        }
        communicationArgs.context.bindService(
            Intent(communicationArgs.context, BluetoothLeService::class.java), serviceConnection!!,
            Context.BIND_AUTO_CREATE
        )
        // The old binding is released only after the new bind. With BIND_AUTO_CREATE the service
        // is then never left with zero bindings in between.
        previousConnection?.let {
            communicationArgs.context.unbindService(it)
        }
    }


    override fun connect() {
        // A fresh connect gets the full retry budget again.
        retryCount = 0
        connectService()
    }

    override fun stop() {
        TODO("Not yet implemented")
    }

    override fun <T> sendCommand(
        command: T,
        addToPending: Boolean,
        clearPending: Boolean,
        clearQueued: Boolean,
    ) {

        sendCommands(listOf(command), addToPending, clearPending, clearQueued)
    }


    /**
     * Returns at once; the list changes happen later in a coroutine under the mutex. An empty list
     * does nothing and launches nothing.
     */
    override fun <T> sendCommands(
        commands: List<T>,
        addToPending: Boolean,
        clearPending: Boolean,
        clearQueued: Boolean,
    ) {
        if (commands.isEmpty()) return
        scope.launch {
            mutex.withLock {
                Logger2.debug("BleCommunicationHelper", "sendCommands = $commands")
                // Clearing happens before the new commands are added, so clearing with
                // addToPending replaces the pending list with this batch.
                if (clearPending) pendingCommands.clear()
                if (clearQueued) queuedCommands.clear()

                if (addToPending && clearPending) {
                    sequenceIndex = 0
                }

                commands.forEach {
                    if (it is BleCommand<*>) {
                        if (addToPending) {
                            pendingCommands.add(it as BleCommand<*>)
                        } else {
                            queuedCommands.add(it)
                        }
                    } else {
                        // Thrown inside the launched coroutine, not to the caller. Earlier
                        // elements of the batch are already added at that point.
                        throw IllegalArgumentException("Invalid command type")
                    }
                }
                processQueue()
            }
        }
    }

    suspend fun processQueue() {

        // Starts a new writer on every call without waiting for it, so each reply and each batch
        // launches its own WriteQueueCoroutine.
        scope.launch { WriteQueueCoroutine(this@BleCommunicationHelper) }
    }

    /**
     * Only when retryCount equals exactly 3 is Failure(errorCode) published and the counter reset.
     * Any other value launches a retry coroutine instead.
     */
    fun handleConnectFailure(errorCode: Int) {
        if (retryCount == 3) {
            retryCount = 0
            mutableStateFlow.value = DataState.Failure(errorCode)

        } else {
            scope.launch { RetryConnectionCoroutine(this@BleCommunicationHelper) }
        }
    }


    /**
     * Exposed as read-only, and nothing here emits another value, so infoState() always reports
     * NousInfoRequested.
     */
    val infoCommunicationStateFlow: StateFlow<NousInfoState> = MutableStateFlow(NousInfoState.NousInfoRequested)
    override fun infoState(): StateFlow<NousInfoState> = infoCommunicationStateFlow


    override fun sendCloudCommand(command: String) {
        TODO("Not yet implemented")
    }

    override fun resume() {

        TODO("Not yet implemented")
    }

    override fun destroy() {


        // The steps run in order. Any exception ends the block silently and skips the steps after
        // it, such as the unbind.
        try {
            monitorJob?.cancel()
            // A cancelled scope accepts no new coroutines, so this helper cannot send or reconnect
            // after destroy.
            scope.cancel()
            monitorScope.cancel()
            val gatt = bluetoothLeService?.bluetoothGatt
            // The GATT link is dropped before the service is unbound.
            gatt?.disconnect()
            serviceConnection?.let {
                communicationArgs.context.unbindService(it)
            }
            serviceConnection = null
        } catch (e: Exception) {
        }
    }

}
