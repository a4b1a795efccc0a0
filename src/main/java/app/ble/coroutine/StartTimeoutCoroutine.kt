package app.ble.coroutine

import app.logging.Logger2
import app.state.DataState
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import kotlinx.coroutines.delay

/**
 * Starts a timeout check loop that determines whether the time since the last successful communication
 * has exceeded the configured threshold.
 * <p>
 * This coroutine function runs in a loop, checking every second the elapsed time since the last successful
 * communication with the BLE device. If the elapsed time reaches 30 seconds, it sets a failure state
 * with status code 5.
 * <p>
 * It is intended to be run in a separate coroutine to avoid blocking the main execution.
 */
suspend fun StartTimeoutCoroutine(bleHelper: BleCommunicationHelper) {
    // Initial delay
    delay(1000L)

    // Continuous loop to check for timeout
    while (true) {
        // Calculate elapsed time since the last successful communication
        val currentTime = System.currentTimeMillis()
        // Integer division truncates: 29,999 ms gives 29 and does not fail, while 30,000 ms gives
        // 30 and does. The failure is set again every second until lastConnectTime is refreshed.
        if ((currentTime - bleHelper.lastConnectTime) / 1000 >= 30L) {
            // Timeout error is handled if the elapsed time exceeds the timeout
            Logger2.debug("BleCommunicationHelper", "CommunicationError.Type.TIME_OUT")
            bleHelper.mutableStateFlow.value =
                DataState.Failure(5)
        }
        // Delay before checking again
        delay(1000L)
    }
}
