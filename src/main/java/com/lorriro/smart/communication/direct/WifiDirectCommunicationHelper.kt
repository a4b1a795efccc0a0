/*
 * Implements CommunicationHelper over a Wi-Fi Direct socket by binding to SocketService and
 * handing the I/O to task functions launched on the IO scope. connect starts a timeout task on the
 * main scope, records the attempt time and binds the service. Once bound, onServiceConnected
 * stores the service and, given an IP and a port, starts EstablishConnectionTask. sendCommands
 * fills the priority or queued list under sendLock and then launches WriteQueueTask, while
 * sendCommand bypasses the lists, records currentCommand and launches SendDataTask. A lost service
 * connection sets state 2 and Failure(8), and destroy cancels both scopes and unbinds.
 */
package com.lorriro.smart.communication.direct

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import communication.CommunicationHelper
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.logging.Logger2
import app.state.DataState
import app.state.NousInfoState
import wifidirect.EstablishConnectionTask
import wifidirect.SendDataTask
import wifidirect.TimeoutTimerTask
import wifidirect.WriteQueueTask

class WifiDirectCommunicationHelper(private val communicationArgs: CommunicationArgs) : CommunicationHelper() {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * The timeout task started in connect runs here, on the Main dispatcher.
     */
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts at Idle, and within this class it is only set to Failure(8), when the service
     * disconnects.
     */
    val communicationState = MutableStateFlow<DataState>(DataState.Idle)

    /**
     * This is the same flow instance, so dataState observers see every state set here, including the
     * disconnect failure.
     */
    private val infoStateFlow = communicationState

    // No info is polled over Wi-Fi direct, so the info state stays at NousInfoRequested.
    private val infoCommunicationStateFlow: StateFlow<NousInfoState> = MutableStateFlow(NousInfoState.NousInfoRequested)

    /**
     * Held in sendCommands while both lists are cleared and filled, so concurrent sendCommands
     * calls apply their changes one after another.
     */
    val sendLock = Mutex()
    /**
     * sendCommands appends here when addToPending is true and to queuedCommands otherwise.
     */
    val priorityCommands: MutableList<SocketCommand<*>> = mutableListOf()
    val queuedCommands: MutableList<SocketCommand<*>> = mutableListOf()

    var running: Boolean = false
    var bound: Boolean = false

    // 3 until the service connection is lost, then 2
    var connectionState = 3
    /**
     * Stays -1 until the first connect, then holds the wall-clock milliseconds of the latest
     * connect call.
     */
    var lastConnectAttemptTime : Long = -1

    private var connectJob: Job? = null

    var socketService:SocketService? = null

    var currentCommand:SocketCommand<*>? = null

    /**
     * Reset to 0 only when addToPending and clearPending are both true, for example when a fresh
     * priority batch replaces the old one.
     */
    var commandCounter = 0

    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // This cast throws ClassCastException for any other binder; connect binds only to
            // SocketService.
            val socketService = service as SocketService.SocketBinder
            this@WifiDirectCommunicationHelper.socketService = socketService.service
            bound = true
            val ipAddress = this@WifiDirectCommunicationHelper.communicationArgs.ipAddress
            // Without both ipAddress and port the service stays bound but no connection task is
            // started.
            if (ipAddress != null) {
                val port = this@WifiDirectCommunicationHelper.communicationArgs.port
                if (port != null) {
                    val portNumber = port.toInt()
                    scope.launch {
                        EstablishConnectionTask(this@WifiDirectCommunicationHelper, ipAddress, portNumber)
                    }
                }
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            connectionState = 2
            socketService = null
            bound = false
            communicationState.value = DataState.Failure(8)
        }
    }


    /**
     * The three flags are not used here, and a non-SocketCommand argument throws
     * ClassCastException on the caller's thread, before any coroutine starts.
     */
    override fun <T> sendCommand(command: T, addToPending: Boolean, clearPending: Boolean, clearQueued: Boolean) {
        command as SocketCommand<*>
        currentCommand = command
        scope.launch {
            SendDataTask(command, this@WifiDirectCommunicationHelper)
        }
    }



    override fun <T> sendCommands(
        commands: List<T>,
        addToPending: Boolean,
        clearPending: Boolean,
        clearQueued: Boolean
    ) {
        // Returns before any clearing, so clearPending and clearQueued do nothing for an empty
        // list.
        if (commands.isEmpty()) return

        scope.launch {
            sendLock.withLock {
                if (clearPending) {
                    priorityCommands.clear()
                }
                if (clearQueued) {
                    queuedCommands.clear()
                }
                if (addToPending && clearPending) {
                    commandCounter = 0
                }
                for (it in commands) {
                    // On a non-SocketCommand this throws inside the coroutine: entries added
                    // before it stay in the list, and WriteQueueTask is not launched for this
                    // call.
                    require(it is SocketCommand<*>) { "Invalid command type" }
                    Logger2.debug("Wifi-Direct", " WIFI DIRECT COMMUNICATION HELPER sendCommands = $it")
                    if (addToPending) {
                        priorityCommands.add(it)
                    } else {
                        queuedCommands.add(it)
                    }
                }

                // Initiate command execution
                scope.launch {
                    WriteQueueTask(this@WifiDirectCommunicationHelper)
                }
            }
        }
    }

    override fun resume() {
        TODO("Not yet implemented")
    }

    override fun stop() {
        TODO("Not yet implemented")
    }

    override fun dataState(): StateFlow<DataState> {
        return infoStateFlow
    }

    override fun connect() {
        running = true
        // Cancelling the previous job leaves only one timeout task running across repeated connect
        // calls.
        connectJob?.cancel()
        lastConnectAttemptTime = System.currentTimeMillis()
        connectJob = mainScope.launch {
            TimeoutTimerTask(this@WifiDirectCommunicationHelper)
        }

        val socketService = Intent(communicationArgs.context, SocketService::class.java)
        // BIND_AUTO_CREATE creates SocketService if needed, and onServiceConnected later continues
        // the connection.
        communicationArgs.context.bindService(socketService, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun destroy() {
        running = false
        connectJob?.cancel()
        // Both scopes are now cancelled, so coroutines launched from them afterwards, even after
        // another connect, never run.
        mainScope.cancel()
        scope.cancel()
        socketService?.closeAll()
        val context = communicationArgs.context
        // bound is set only in onServiceConnected, so a connect whose binding never completed
        // skips unbinding, and an IllegalArgumentException from unbindService is only logged.
        if (bound) {
            try {
                    context.unbindService(serviceConnection)
                    bound = false
            } catch (e: IllegalArgumentException) {
                    Logger2.debug("Wifi-Direct", "unbindService - serviceConnection exception")
            }
        }
    }

    override fun sendCloudCommand(command: String) {

    }

    override fun infoState(): StateFlow<NousInfoState> {
        return infoCommunicationStateFlow
    }

    /**
     * Returns 3 until the service connection has been lost, and 2 afterwards.
     */
    override fun connectionState(): Int {
        return connectionState
    }
}
