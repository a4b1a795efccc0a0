/*
 * Watches BLE scan results for a device whose address matches the view model's deviceMacAddress
 * and, on each match, sets the screen state to ScanningFinished carrying that device.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.device.status.ConnectionState

class TalviZoScanCallback(
    private val viewModel: TalviZoDashboardViewModel
) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {

        // A result matches when its trimmed, lowercased address contains deviceMacAddress in lowercase.
        if (result.device.address.trim().lowercase().contains(viewModel.deviceMacAddress.lowercase())) {
            // Nothing here stops the scan, so later matching results set this state again.
            viewModel.setScreenState(
                ConnectionState.ScanningFinished(
                    bluetoothDevice = result.device
                )
            )
        }

        super.onScanResult(callbackType, result)
    }

}
