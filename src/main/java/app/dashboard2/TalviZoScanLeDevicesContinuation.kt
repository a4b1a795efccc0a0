/*
 * Scans for the target device in three rounds of 10 seconds plus a 1 second pause, about 33
 * seconds, then sets ConnectionFailed; matches found meanwhile are reported by the scan callback.
 */
package app.dashboard2

import app.device.status.ConnectionState
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun talviZoScanLeDevicesContinuation(viewModel: TalviZoDashboardViewModel) {
    val scanCount = 3
    repeat(scanCount) {
        viewModel
            .bluetoothAdapter
            ?.bluetoothLeScanner
            ?.startScan(viewModel.leScanCallback)

        delay(10000)

        viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)

        delay(1000)
    }
    viewModel.setScreenState(
        ConnectionState.ConnectionFailed(R.string.unable_to_find_product))
}

/**
 * Wraps the scan routine as a suspend function of a CoroutineScope, which it ignores.
 */
class TalviZoScanLeDevicesContinuation(private val viewModel: TalviZoDashboardViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = talviZoScanLeDevicesContinuation(viewModel)
}
