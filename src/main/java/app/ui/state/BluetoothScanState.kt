/*
 * Models the stages of a Bluetooth scan as a closed set of states. A failure carries an integer
 * error message, and a finished scan carries the BluetoothDevice it found.
 */
package app.ui.state

import android.bluetooth.BluetoothDevice

sealed class BluetoothScanState {
    object ScanStarted : BluetoothScanState()
    object ScanStopped : BluetoothScanState()

    data class ConnectionFailed(val errorMessage: Int) : BluetoothScanState()
    object ScanIdle : BluetoothScanState()
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice) : BluetoothScanState()
    object ScanCancelled : BluetoothScanState()
}
