/*
 * Scan callback that reports scanning finished with the found device once a result's address
 * contains the view model's target MAC address.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.state2.BluetoothState

class LeScanCallback(
    private val viewModel: StabilizerDashboardViewModel
) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // Matching is case-insensitive and by substring, so AA:BB:CC:DD:EE:FF matches a target of
        // aa:bb:cc:dd:ee:ff.
        if (result.device.address.trim().lowercase().contains(
                viewModel.deviceMacAddress.lowercase()
            )
        ) {
            viewModel.setUiState(
                BluetoothState.ScanningFinished(result.device)
            )
        }
        super.onScanResult(callbackType, result)
    }
}
