/*
 * Matches BLE scan results against the view model's stored device MAC address and reports a hit as
 * a finished scan.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.alerts.ConnectionState

class InverterLeScanCallback(private val viewModel: InverterDashboardViewModel) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val address = result.device.address.trim().lowercase()
        val leDeviceName = viewModel.deviceMacAddress.lowercase()

        // The match is a case-insensitive substring test, so a result address "AA:BB:CC:DD:EE:FF"
        // matches a stored "aa:bb:cc:dd:ee:ff"; every matching result sets the state again.
        if(address.contains(leDeviceName)) {
            viewModel.setConnectionState(ConnectionState.ScanningFinished(result.device))
        }
        super.onScanResult(callbackType, result)
    }
}
