/*
 * Reports a finished scan, carrying the found device, to the view model whenever a BLE scan
 * result's address matches its target address.
 */
package heater.ui

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.alert.ScanState

class DeviceScanCallback(
    private val viewModel: HeaterDashboardViewModel) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val address = result.device.address.trim().lowercase()
        val macAddress = this.viewModel.deviceMacAddress.lowercase()
        // Case-insensitive substring match, with surrounding spaces trimmed from the scanned
        // address only.
        if (address.contains(macAddress)) {
            this.viewModel.setMainState(
                ScanState.ScanningFinished(
                    result.device))

        }

        super.onScanResult(callbackType, result)
    }
}
