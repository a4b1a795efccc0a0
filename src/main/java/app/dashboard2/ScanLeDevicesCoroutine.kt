/*
 * Scans for the pump in three rounds of 10 s scanning and a 1 s pause, 33 s in all, then sets an
 * unable-to-find error state.
 */
package app.dashboard2

import kotlinx.coroutines.delay
import status.ConnectionMode
import com.lorriro.smartv2.R

class ScanLeDevicesCoroutine(
    private val viewModel: PumpDashboardViewModel
) {

    suspend fun run() {
        repeat(3) {
            // With no adapter or scanner these calls are skipped, but the delays still run and the
            // error is still set.
            viewModel.bluetoothAdapter?.bluetoothLeScanner?.startScan(viewModel.leScanCallback)

            delay(10_000)

            viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)

            delay(1000)
        }

        viewModel.setUiState(ConnectionMode.Error(
            errorMessage = R.string.unable_to_find_product,
        ))
    }
}
