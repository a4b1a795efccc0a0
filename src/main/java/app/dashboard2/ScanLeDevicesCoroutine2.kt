/*
 * Runs three BLE scans of ten seconds each, with a one-second pause after each (about 33 seconds),
 * then reports the product not found.
 */
package app.dashboard2

import app.ui.state.BluetoothScanState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

suspend fun BldcFanDashboardViewModel.scanLeDevicesCoroutine2() {
    repeat(3) {
        // With a null adapter or scanner, the round only waits.
        bluetoothAdapter?.bluetoothLeScanner?.startScan(leScanCallback)
        delay(10000L)
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
        delay(1000)
    }
    setUiState(BluetoothScanState.ConnectionFailed(R.string.unable_to_find_product))
}
