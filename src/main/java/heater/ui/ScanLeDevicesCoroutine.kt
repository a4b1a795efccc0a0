package heater.ui

import app.alert.ScanState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

suspend fun scanLeDevicesCoroutine(viewModel: HeaterDashboardViewModel) {
    // Three rounds of 10 s scanning plus a 1 s pause take about 33 s.
    var attempt = 0

    while (attempt < 3) {
        // Start the scan session
        val scanner = viewModel.bluetoothAdapter?.bluetoothLeScanner
        // With no adapter the scan calls are skipped, but the delays still run.
        scanner?.startScan(viewModel.leScanCallback)

        // Allow scanning for a duration of 10 seconds
        delay(10000)

        // Stop the active scan
        viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)

        // Wait 1000ms (1 s) between retry loop iterations
        delay(1000)
        attempt++
    }

    // Report that no product was found after all scan attempts have been exhausted
    viewModel.setMainState(ScanState.ConnectionFailed(R.string.unable_to_find_product))
}
