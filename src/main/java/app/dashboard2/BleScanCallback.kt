/*
 * Receives Bluetooth LE scan results and hands a matching device to the view model as a finished
 * scan.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.ui.state.BluetoothScanState

class BleScanCallback(private val viewModel: BldcFanDashboardViewModel) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val name = result.device.address.trim().lowercase()
        // Substring match after lowercasing both sides, so any address containing the target
        // matches, and each matching result posts the state again.
        if (name.contains(viewModel.deviceMacAddress.lowercase())) {
            viewModel.setUiState(BluetoothScanState.ScanningFinished(result.device))
        }
        super.onScanResult(callbackType, result)
    }
}
