/*
 * Scan states in a sealed hierarchy; finishing carries the found BluetoothDevice, and connection
 * failure carries an integer errorMessage.
 */
package app.alert

import android.bluetooth.BluetoothDevice

sealed class ScanState {
    object Initial : ScanState()
    object Started : ScanState()
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice) : ScanState()
    data class ConnectionFailed(val errorMessage: Int) : ScanState()
    object Stopped : ScanState()

    object Cancelled : ScanState()
}
