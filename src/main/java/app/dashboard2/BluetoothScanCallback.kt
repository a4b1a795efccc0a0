/*
 * Watches BLE scan results and reports a device to the view model as a finished scan once its
 * address contains the stored MAC address.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.connection.BluetoothScanState
import java.util.Locale

class BluetoothScanCallback(
    private val viewModel: PlugDashboardViewModel
) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val address = result.device.address.trim().lowercase(Locale.ROOT)
        val macAddress = viewModel.deviceMacAddress.lowercase(Locale.ROOT)
        // Both sides are lowercased first, so the match ignores case.
        if (address.contains(macAddress, false)) {
            viewModel.updateUiState(BluetoothScanState.ScanningFinished(result.device))
        }
        super.onScanResult(callbackType, result)
    }
}
