/*
 * Watches BLE scan results and reports the first and any later device whose address contains the
 * product's MAC id to the view model.
 */
package app.viewmodel

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.state.ConnectionState
import java.util.Locale

class BleScanCallback(private val viewModel: WifiConfigurationViewModel) :
    ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // Both sides are lowercased, so the match ignores case; each matching result triggers
        // another ScanningFinished update.
        if (result.device.address.trim().lowercase(Locale.ROOT)
                .contains(viewModel.myProduct.macId?.lowercase(Locale.ROOT).toString())
        ) {
            val d = result.device
            viewModel.updateState(ConnectionState.ScanningFinished(d))
        }
        super.onScanResult(callbackType, result)
    }
}
