package status

import android.bluetooth.BluetoothDevice
import androidx.annotation.StringRes

/**
 * The pump dashboard's connection steps: Initializing starts the Bluetooth scan, DeviceFound
 * carries the matched device, Error carries the message to show.
 *
 * Disconnected is the name the first commit's callers use for the state the view model sets once
 * the selected tab's last reply has arrived (the plug's BluetoothScanState.Connected): the screens
 * read it as "connected and loaded" (welcome message, signal icon), not as a lost link.
 */
sealed class ConnectionMode {
    object Initializing : ConnectionMode()
    data class DeviceFound(val device: BluetoothDevice) : ConnectionMode()
    object Connecting : ConnectionMode()
    object Disconnected : ConnectionMode()
    data class Error(@StringRes val errorMessage: Int) : ConnectionMode()
}
