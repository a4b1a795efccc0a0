/*
 * Sends the helper's next socket command while no other command awaits a reply, choosing it under
 * sendLock. The first queued command wins; otherwise the priority commands are sent in turn via
 * commandCounter. After the command's delay it is marked pending, and a launched coroutine writes
 * it, reads the reply and maps the result to connectionState and communicationState. A reply other
 * than the timeout marker drops a queued command and launches this function again, so sends
 * continue as a chain.
 */
package wifidirect

import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.state.DataState

suspend fun WriteQueueTask(wifiDirectCommunicationHelper: WifiDirectCommunicationHelper) {
    wifiDirectCommunicationHelper.sendLock.lock()
    try {
        // Only send when the socket service exists and no command is waiting for its response
        if (wifiDirectCommunicationHelper.socketService?.let { it.pendingCommand == null } == true) {
            var sendCommand = false
            if (wifiDirectCommunicationHelper.queuedCommands.isNotEmpty()) {
                // The queued command is only read here, not removed; it leaves the queue only
                // after a non-timeout reply, so an unanswered one is chosen again on the next
                // pass.
                wifiDirectCommunicationHelper.currentCommand =
                    wifiDirectCommunicationHelper.queuedCommands.first()
                sendCommand = true
            } else if (wifiDirectCommunicationHelper.priorityCommands.isNotEmpty()) {
                // Cycle through the priority commands in turn
                if (wifiDirectCommunicationHelper.commandCounter >= wifiDirectCommunicationHelper.priorityCommands.size) {
                    // With three priority commands the counter sends indexes 0, 1 and 2, then
                    // reaches 3 and wraps to 0; the reset also covers a list that shrank below the
                    // counter.
                    wifiDirectCommunicationHelper.commandCounter = 0
                }
                wifiDirectCommunicationHelper.currentCommand =
                    wifiDirectCommunicationHelper.priorityCommands[wifiDirectCommunicationHelper.commandCounter]
                sendCommand = true
                wifiDirectCommunicationHelper.commandCounter++
            }
            if (sendCommand) {
                wifiDirectCommunicationHelper.currentCommand?.let { socketCommand ->
                    delay(socketCommand.delayMillis)
                    // Once set, the check above fails for later calls until a catch branch below
                    // clears it.
                    wifiDirectCommunicationHelper.socketService?.pendingCommand = socketCommand
                    // This coroutine runs outside sendLock, since the lock is released when this
                    // function returns rather than when the reply arrives.
                    wifiDirectCommunicationHelper.scope.launch {
                        Logger2.debug("Wifi-Direct", "socketCommand $socketCommand")
                        var data: String? = null
                        wifiDirectCommunicationHelper.socketService?.let { socketService ->
                            Logger2.debug("Socket-Service", "Socket Command : $socketCommand")
                            val command = socketCommand.command
                            val socketData = StringBuilder()
                            try {
                                socketService.printStream!!.print(command)
                                var chr: Int
                                // Each byte becomes one char; the loop ends only at end of stream
                                // (-1) or by an exception.
                                while (socketService.inputStream!!.read()
                                        .also { chr = it } != -1
                                ) {
                                    socketData.append(chr.toChar())
                                }
                            } catch (exception: SocketTimeoutException) {
                                // A read timeout counts as the end of the reply: any bytes read
                                // are kept, and a blank reply becomes SUCCESS, so a device that
                                // answers nothing still counts as a success.
                                socketService.pendingCommand = null
                               Logger2.debug(
                                    "Socket-Service", "Socket response : " + socketData.toString()
                                )
                                if (socketData.isBlank()) {
                                    socketData.append("SUCCESS")
                                }
                                exception.printStackTrace()
                            } catch (e: IOException) {
                                // SocketTimeoutException extends IOException, so it must stay
                                // caught first; any other I/O error discards partial data and
                                // yields the socket_timeout marker tested below.
                                Logger2.debug(
                                    "Socket-Service",
                                    "Socket Command response : ${e.printStackTrace()}"
                                )
                                socketService.pendingCommand = null
                                socketData.setLength(0)
                                socketData.append("socket_timeout")
                                e.printStackTrace()
                            }
                            Logger2.debug(
                                "Socket-Service",
                                "Socket Command response : $socketData"
                            )
                            // data stays null when socketService is null inside the coroutine.
                            data = socketData.toString()
                        }
                        Logger2.debug("Wifi-Direct", "data : $data")
                        // Empty data arises when the stream ends before any byte arrives; it sets
                        // state 3 but publishes nothing and starts no further send.
                        if (data != null && data.isNotEmpty()) {
                            val isSocketTimeOut = data == "socket_timeout"
                            if (isSocketTimeOut) {
                                // 2: connection timed out
                                wifiDirectCommunicationHelper.connectionState = 2
                                // connectionState changes regardless, but the failure is published
                                // only while running is true.
                                if (wifiDirectCommunicationHelper.running) {
                                    wifiDirectCommunicationHelper.communicationState.value =
                                        DataState.Failure(8)
                                }
                            } else {
                                // 3: connected
                                wifiDirectCommunicationHelper.connectionState = 3
                                // Refreshing this time on every good reply keeps TimeoutTimerTask
                                // from reporting Failure(5).
                                wifiDirectCommunicationHelper.lastConnectAttemptTime =
                                    System.currentTimeMillis()
                                wifiDirectCommunicationHelper.communicationState.value =
                                    DataState.SocketDataArrived(
                                        data,
                                        wifiDirectCommunicationHelper.currentCommand
                                    )
                                // A queued (one-off) command is done once answered; the polled list goes on.
                                wifiDirectCommunicationHelper.queuedCommands.remove(socketCommand)
                                // The next send is chained only from a good reply; the timeout and
                                // empty branches launch nothing further.
                                wifiDirectCommunicationHelper.scope.launch { WriteQueueTask(wifiDirectCommunicationHelper) }
                            }
                        } else {
                            wifiDirectCommunicationHelper.connectionState = 3
                        }
                    }
                    // Runs as soon as the reply coroutine is launched, before any reply, so the
                    // 30-second timeout clock restarts at every send.
                    wifiDirectCommunicationHelper.lastConnectAttemptTime = System.currentTimeMillis()
                }
            }
        }
    } finally {
        // Unlocking in finally frees the lock even if the delay is cancelled or a step throws.
        wifiDirectCommunicationHelper.sendLock.unlock()
    }
}
