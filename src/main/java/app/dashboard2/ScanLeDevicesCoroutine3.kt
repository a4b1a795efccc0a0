/*
 * Repeats three ten-second BLE scans with one-second gaps, then reports to the UI that the product
 * was not found.
 */
package app.dashboard2

import app.connection.BluetoothScanState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

class ScanLeDevicesCoroutine3(private val viewModel: PlugDashboardViewModel) {
    suspend fun scanLeDevices() {
        // Stops scanning after a pre-defined scan period.
        repeat(3) {
            // A null adapter or scanner skips scanning, yet the delays and final failure still
            // happen.
            viewModel.bluetoothAdapter?.bluetoothLeScanner?.startScan(viewModel.leScanCallback)
            delay(10000)
            viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)
            delay(1000)
        }

        viewModel.updateUiState(BluetoothScanState.ConnectionFailed(R.string.unable_to_find_product))
    }
}
