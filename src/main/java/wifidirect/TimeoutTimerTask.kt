/*
 * After a one-second start delay, checks every second, with no exit, how long ago
 * lastConnectAttemptTime was set, and publishes Failure(5) on every tick once that gap reaches 30
 * seconds.
 */
package wifidirect

import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import kotlinx.coroutines.delay
import app.state.DataState

suspend fun TimeoutTimerTask(wifiDirectCommunicationHelper: WifiDirectCommunicationHelper) {
    delay(1000)
    while (true) {
        val millis = System.currentTimeMillis()
        // Whole seconds by integer division: a 29,999 ms gap gives 29 and no failure, while 30,000
        // ms gives 30.
        val secondsSinceLastAttempt = (millis - wifiDirectCommunicationHelper.lastConnectAttemptTime) / 1000
        // Report a data timeout once 30 seconds have passed
        if (secondsSinceLastAttempt >= 30L) {
            wifiDirectCommunicationHelper.communicationState.value =
                DataState.Failure(5)
        }
        delay(1000)
    }
}
