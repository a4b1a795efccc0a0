/*
 * Models the stages of a Bluetooth link, from idle through scanning, connecting and connected to
 * failure, disconnection or product reset.
 */
package app.alerts

import android.bluetooth.BluetoothDevice
import androidx.annotation.StringRes
import com.lorriro.smartv2.R

sealed class ConnectionState {
    object Idle : ConnectionState()
    object Scanning : ConnectionState()
    /**
     * Carries the device that the scan found.
     */
    data class ScanningFinished(val bluetoothDevice: BluetoothDevice) : ConnectionState()
    object Connecting : ConnectionState()
    object Connected : ConnectionState()
    data class ConnectionFailed(val errorMessage: Int) : ConnectionState()
    object Disconnected : ConnectionState()
    /**
     * Unlike ConnectionFailed, this case defaults to a fixed string resource.
     */
    data class ProductReset(
        @get:StringRes val errorMessage: Int = R.string.error_product_reset
    ) : ConnectionState()
}
