package status

import android.bluetooth.BluetoothDevice
import androidx.annotation.StringRes

/**
 * The pump dashboard's connection steps: Initializing starts the Bluetooth scan, DeviceFound
 * carries the matched device, Error carries the message to show.
 */
sealed class ConnectionMode {
    object Initializing : ConnectionMode()
    data class DeviceFound(val device: BluetoothDevice) : ConnectionMode()
    object Connecting : ConnectionMode()
    object Disconnected : ConnectionMode()
    data class Error(@StringRes val errorMessage: Int) : ConnectionMode()
}
