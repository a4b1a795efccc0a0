package app.connection

import android.bluetooth.BluetoothDevice

/// Bluetooth scan states
sealed class BluetoothScanState {
    // Bluetooth search idle
    object Idle : BluetoothScanState()
    // Bluetooth searching for plugs
    object Searching : BluetoothScanState()
    // Bluetooth stopped searching for plugs
    object Stopped : BluetoothScanState()
    // Bluetooth searching paused.
    object Paused : BluetoothScanState()
    // Error ocurred while searching for bluetooth plug
    data class ConnectionFailed(val errorMessage: Int) : BluetoothScanState()
    // Bluetooth searching ended and found a plug
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice) : BluetoothScanState()

    companion object {
        /**
         * The plug view model's name for [Idle] as it sets it once the selected tab's last reply is in: the
         * scan is idle because the plug is connected and loaded (the screens hide the mask and select the
         * link icon on Idle).
         */
        val Connected: BluetoothScanState get() = Idle
    }
}
