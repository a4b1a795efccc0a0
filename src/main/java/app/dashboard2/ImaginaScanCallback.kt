/*
 * Collects matching BLE scan results into the view model's scannedDevices list, adding each device
 * address at most once and posting DeviceListUpdated only when a new device is added.
 */
package app.dashboard2

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.ui.state.DeviceEvent

class ImaginaScanCallback(private val viewModel: ImaginaDashboardViewModel) : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val devicePrefixes = listOf("V-GUARD IMAGINA", "V-GUARD SMART")
            // Matches when the name contains either prefix anywhere, not only at its start;
            // devices with a null or empty name are skipped.
            if (result.device.name?.isNotEmpty() == true && devicePrefixes.any { result.device.name.contains(it) }) {
                var isExist = false
                // Searching by address keeps duplicates out of the list.
                for (oldDevice in viewModel.scannedDevices) {
                    if (oldDevice.address == result.device.address) {
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    viewModel.scannedDevices.add(result.device)
                    viewModel.postCommunicationState(DeviceEvent.DeviceListUpdated)
                }
            }
            super.onScanResult(callbackType, result)
        }

    }
