/*
 * Sealed set of Bluetooth connection states; a finished scan carries the found device, and a
 * failure carries an integer error message.
 */
package app.device.status

import android.bluetooth.BluetoothDevice

sealed class ConnectionState {
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    object Scanning : ConnectionState()
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice): ConnectionState()
    object Disconnected : ConnectionState()
    data class ConnectionFailed(val errorMessage: Int): ConnectionState()
}
