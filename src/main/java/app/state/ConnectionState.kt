/*
 * Lists the states of a Bluetooth link and its Wi-Fi setup as a sealed hierarchy, so a when over
 * it can cover every case.
 */
package app.state

import android.bluetooth.BluetoothDevice

sealed class ConnectionState {
    object Scanning:ConnectionState()
    object Connecting:ConnectionState()
    object Idle:ConnectionState()
    object Connected:ConnectionState()
    object Disconnecting:ConnectionState()
    /** The device took the Wi-Fi credentials and the link was closed. */
    object WifiConfigSuccess:ConnectionState()
    data class ConnectionFailed(val errorMessage: Int):ConnectionState()
    /**
     * Holds the device the scan ended on.
     */
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice):ConnectionState()
    data class WifiConfigurationError(val errorMessage: String):ConnectionState()

}
