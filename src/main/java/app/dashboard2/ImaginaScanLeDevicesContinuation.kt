/*
 * Runs three BLE scan rounds of 30 seconds with a 1 second pause after each, about 93 seconds in
 * all, then posts ScanningCompleted if any device was collected, otherwise ScanningFailed.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

suspend fun imaginaScanLeDevicesContinuation(viewModel: ImaginaDashboardViewModel) {
    for (i in 0..<3) {
        viewModel
            .bluetoothAdapter
            ?.bluetoothLeScanner
            ?.startScan(viewModel.leScanCallback)
        delay(30000)
        viewModel.bluetoothAdapter?.bluetoothLeScanner?.stopScan(viewModel.leScanCallback)
        delay(1000)
    }

    if (viewModel.scannedDevices.size > 0)
        viewModel.postCommunicationState(DeviceEvent.ScanningCompleted)
    else
        viewModel. postCommunicationState(DeviceEvent.ScanningFailed(
            R.string.no_device_found ))


}
