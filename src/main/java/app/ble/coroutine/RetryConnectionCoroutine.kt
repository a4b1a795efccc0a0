package app.ble.coroutine

import com.lorriro.smart.communication.ble.BleCommunicationHelper
import kotlinx.coroutines.delay

/**
 * Increments the retry count, waits three seconds and then attempts to connect the Bluetooth service.
 * <p>
 * After the delay, the [BleCommunicationHelper.connectService] method is called to attempt reconnection.
 */
suspend fun RetryConnectionCoroutine(bleHelper: BleCommunicationHelper) {
    // The count rises before the wait, so it already reflects this attempt while the delay is
    // pending.
    bleHelper.retryCount++
    delay(3000L)
    bleHelper.connectService()
}
