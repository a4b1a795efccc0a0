package app.ble.coroutine

import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.ble.BluetoothLeService
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * Handles writing commands to the Bluetooth service, ensuring only one write is processed
 * at a time. Takes the next command either from the queued or the pending commands
 * and waits for the command's delay before writing it.
 * <p>
 * This coroutine function prioritizes the `queuedCommands` before processing `pendingCommands`
 * in sequence. If a command is available to write, it waits for the specified delay before writing it.
 * <p>
 * It acquires a mutex lock to prevent concurrent writes.
 */
suspend fun WriteQueueCoroutine(bleHelper: BleCommunicationHelper) {
    // Acquire lock to ensure only one write at a time
    bleHelper.mutex.withLock {
        val bluetoothLeService: BluetoothLeService = bleHelper.bluetoothLeService ?: return
        // Return early if there is a write in progress
        if (bluetoothLeService.pendingCommand != null) return

        // Check queued commands, if present, use the first one, otherwise handle pending commands
        val commandToWrite = when {
            // Queued commands always take priority. The first one is read but not removed here, so
            // it is picked again on the next call unless it is removed elsewhere.
            bleHelper.queuedCommands.isNotEmpty() -> {
                bleHelper.lastCommand = bleHelper.queuedCommands.first()
                bleHelper.lastCommand
            }
            bleHelper.pendingCommands.isNotEmpty() -> {
                // Reset sequence if needed
                if (bleHelper.sequenceIndex >= bleHelper.pendingCommands.size) {
                    bleHelper.sequenceIndex = 0
                }
                // The index was wrapped just above, so it stays in range even if pendingCommands
                // shrank; for example, index 3 with 3 commands resets to 0.
                bleHelper.lastCommand = bleHelper.pendingCommands[bleHelper.sequenceIndex]
                // The index advances after the pick, so successive calls cycle through
                // pendingCommands in order.
                bleHelper.lastCommand.also { bleHelper.sequenceIndex++ }
            }
            else -> null
        }

        // If there is a command to write, wait the delay and then write
        commandToWrite?.let {
            // The delay runs while the mutex is held, so CONNECTED handling in collectStates waits
            // for it too.
            delay(it.delayMillis)  // Wait before writing
            // lastCommand was just set to the chosen command, so this writes commandToWrite. The
            // timestamp set after it restarts the 30-second timeout.
            bluetoothLeService.writeRxCharacteristic(bleHelper.lastCommand!!)  // Write the command
            // Update last connection time after a successful write
            bleHelper.lastConnectTime = System.currentTimeMillis()
        }
    }
}
