/*
 * Runs three BLE scan rounds through the view model's scan callback, then reports that the product
 * was not found.
 */
package app.dashboard2

import app.alerts.ConnectionState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

class InverterBleScanJob(private val viewModel: InverterDashboardViewModel) {
    suspend fun execute() {
        val maxRetry = 3

        repeat(maxRetry) {
            viewModel.bluetoothAdapter?.bluetoothLeScanner?.startScan(viewModel.leScanCallback)
            delay(10000) // scan for 10 seconds
            viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)
            delay(1000)
        }

        // Reached after about 33 seconds, three rounds of a 10 s scan plus a 1 s pause; nothing
        // here ends the rounds early.
        viewModel.setConnectionState(ConnectionState.ConnectionFailed(R.string.unable_to_find_product))
    }
}
