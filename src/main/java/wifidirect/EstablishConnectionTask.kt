/*
 * Starts a socket connection for the Wi-Fi Direct helper and turns the outcome into its state.
 * When the helper is bound, a listener is set on its socket service that publishes Started on
 * success, or connection state 2 and Failure(8) on failure, and then connect is called with port
 * and ip. When the helper is not bound, the same failure is set at once.
 */
package wifidirect

import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import app.state.DataState

fun EstablishConnectionTask(wifiDirectCommunicationHelper: WifiDirectCommunicationHelper, ip: String, port: Int) {
    if (wifiDirectCommunicationHelper.bound) {
        // The listener is set before connect is called so it is in place for this attempt.
        wifiDirectCommunicationHelper.socketService?.let { socketService ->
            socketService.connectionListener =
                { isConnected: Boolean ->
                    if (isConnected) {
                        wifiDirectCommunicationHelper.communicationState.value =
                            DataState.Started
                    } else {
                        // 2: connection timed out
                        wifiDirectCommunicationHelper.connectionState = 2
                        wifiDirectCommunicationHelper.communicationState.value =
                            DataState.Failure(8)
                    }
                }
        }
        // If socketService is null, both the listener setup and this call are skipped and no state
        // is changed.
        wifiDirectCommunicationHelper.socketService?.connect(
            port,
            ip
        )
    } else {
        wifiDirectCommunicationHelper.connectionState = 2
        wifiDirectCommunicationHelper.communicationState.value =
            DataState.Failure(8)
    }
}
