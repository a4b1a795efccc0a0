/*
 * Models the Bluetooth link as a closed set of states, so a when over it can list every case
 * without an else branch; only ScanningFinished carries the device it found.
 */
package app.state2

import android.bluetooth.BluetoothDevice

sealed class BluetoothState {
    object Idle : BluetoothState()
    object Connecting : BluetoothState()
    object Connected : BluetoothState()
    object Scanning : BluetoothState()
    object Disconnected : BluetoothState()
    data class ConnectionFailed(val errorMessage: Int) : BluetoothState()
    data class NousServerDown(val errorMessage: Int) : BluetoothState()
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice) : BluetoothState()
}
