/*
 * Writes one socket command and collects its reply while holding the helper's send lock, then
 * publishes the result on the helper's communication state. The reply buffer is filled byte by
 * byte until end of stream, a read timeout or an I/O error. Its contents pick the branch: empty
 * means failure, and anything else is published as socket data together with the command.
 */
package wifidirect

import app.ble.SocketCommand
import app.logging.Logger2
import app.state.DataState
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.sync.withLock

/** Sends one command over the socket and publishes its reply, as WriteQueueTask does for a queued one. */
suspend fun SendDataTask(socketCommand: SocketCommand<*>, wifiDirectCommunicationHelper: WifiDirectCommunicationHelper) {
    val socketService = wifiDirectCommunicationHelper.socketService ?: return
    val socketData = StringBuilder()
    // The mutex keeps this write and read apart from any other holder of sendLock on the same
    // streams. While the lock is held, pendingCommand names the command the incoming bytes answer.
    wifiDirectCommunicationHelper.sendLock.withLock {
        socketService.pendingCommand = socketCommand
        try {
            socketService.printStream!!.print(socketCommand.command)
            var chr: Int
            // Each byte read is appended as one char until read returns -1 or throws.
            while (socketService.inputStream!!.read().also { chr = it } != -1) {
                socketData.append(chr.toChar())
            }
        } catch (exception: SocketTimeoutException) {
            // A timeout before any byte arrived still counts as success: "SUCCESS" keeps the
            // buffer non-empty. Bytes read before a timeout are kept as the reply.
            if (socketData.isBlank()) {
                socketData.append("SUCCESS")
            }
        } catch (e: IOException) {
            // Any other I/O error drops the partial data, so the empty-buffer failure branch below
            // runs.
            socketData.setLength(0)
        }
        socketService.pendingCommand = null
    }
    Logger2.debug("Socket-Service", "Socket Command response : $socketData")
    // Failure is published only while the helper is running, but connectionState is set either
    // way.
    if (socketData.isEmpty()) {
        wifiDirectCommunicationHelper.connectionState = 2
        if (wifiDirectCommunicationHelper.running) {
            wifiDirectCommunicationHelper.communicationState.value = DataState.Failure(8)
        }
    } else {
        wifiDirectCommunicationHelper.connectionState = 3
        wifiDirectCommunicationHelper.lastConnectAttemptTime = System.currentTimeMillis()
        wifiDirectCommunicationHelper.communicationState.value =
            DataState.SocketDataArrived(socketData.toString(), socketCommand)
    }
}
