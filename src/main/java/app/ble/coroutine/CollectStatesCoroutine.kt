package app.ble.coroutine

import app.logging.Logger2
import ble.BleStatus
import app.state.DataState
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import kotlinx.coroutines.sync.withLock

/**
 * Collects BLE state updates from [BleCommunicationHelper] and reacts to the different
 * connection statuses.
 * <p>
 * Every update first stores its write status in the helper's writeStatus. Then:
 * - `CONNECTING` sets the retry count to 3.
 * - `DISCONNECTED` and `FAIL` are logged and handled as connection failures.
 * - `READY` handles the received data while holding the mutex lock.
 * - `CONNECTED` enables notifications on the Bluetooth service and sets the state to
 *   [DataState.Started].
 */
suspend fun CollectStatesCoroutine(bleHelper: BleCommunicationHelper) {
    // Each state's writeStatus is stored in the helper's writeStatus before its connection status
    // is handled.
    bleHelper.deviceStateFlow!!.collect { state ->
        bleHelper.writeStatus = state.writeStatus
        when (state.connectionStatus) {
            BleStatus.CONNECTING -> {
                bleHelper.retryCount = 3
            }
            BleStatus.DISCONNECTED -> {
                Logger2.debug("BleCommunicationHelper", "BleState.ConnectionStatus.DISCONNECTED :${bleHelper.retryCount}")
                // Disconnect and connection failure go to the same handler with different codes, 1
                // and 2.
                bleHelper.handleConnectFailure(1)
            }
            BleStatus.FAIL -> {
                Logger2.debug("BleCommunicationHelper", "BleState.ConnectionStatus.CONNECTION_FAILED :${bleHelper.retryCount}")
                bleHelper.handleConnectFailure(2)
            }
            BleStatus.READY -> {
                // writeQueueCommand takes the same mutex, so handling received data never overlaps
                // a write. The timestamp set here also restarts the 30-second timeout.
                bleHelper.mutex.withLock {
                    bleHelper.lastConnectTime = System.currentTimeMillis()
                    if (bleHelper.communicationArgs.mode == 1) {
                        // A CONNECTED state whose data is not a ByteArray throws
                        // ClassCastException here.
                        val data = state.data as ByteArray
                        bleHelper.onBleData(data)
                        bleHelper.processQueue()
                    } else {
                        bleHelper.onDataReceived(state.data as ByteArray)
                    }
                }
            }
            BleStatus.CONNECTED -> {
                bleHelper.bluetoothLeService?.enableNotifications()
                bleHelper.mutableStateFlow.value = DataState.Started
            }
            else -> {}
        }
    }
}
