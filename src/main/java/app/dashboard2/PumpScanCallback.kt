package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import java.util.Locale
import status.ConnectionMode

class PumpScanCallback(
    private val viewModel: PumpDashboardViewModel
) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // This matches the MAC address, not the advertised name, as a case-insensitive substring.
        // An empty deviceMacAddress matches every result, and each match reports DeviceFound again.
        val scannedAddress = result.device.address.trim().lowercase(Locale.ROOT)
        val macAddressToCompare = viewModel.deviceMacAddress.lowercase(Locale.ROOT)

        if (scannedAddress.contains(macAddressToCompare)) {
            viewModel.setUiState(
                ConnectionMode.DeviceFound(
                    device = result.device
                )
            )
        }

        super.onScanResult(callbackType, result)
    }
}
