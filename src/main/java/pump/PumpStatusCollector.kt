/*
 * While the fragment is at least started, watches device state and, on each Connected value, shows
 * the mask and picks the next state from deviceInfo's Wi-Fi and Bluetooth flags. Both true shows
 * the connectivity dialog, Wi-Fi only sets Disconnected, Bluetooth only sets Scanning, and every
 * other case sets Connecting. Each new state is written back into the flow this loop collects.
 */
package pump

import androidx.core.view.isVisible
import androidx.lifecycle.whenStarted
import app.state.DeviceState

class PumpStatusCollector(private val fragment: PumpStatusFragment) {

    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.deviceState.collect {
                val deviceState = it
                if (deviceState is DeviceState.Connected) {
                    fragment.binding.mask.isVisible = true
                    if (fragment.dashboardViewModel.deviceInfo?.isWifi == true && fragment.dashboardViewModel.deviceInfo?.isBluetooth == true) {
                        fragment.showConnectivityDialog(false)
                    } else if (fragment.dashboardViewModel.deviceInfo?.isWifi == true && fragment.dashboardViewModel.deviceInfo?.isBluetooth == false) {
                        fragment.dashboardViewModel.deviceState.value = DeviceState.Disconnected
                    } else if (fragment.dashboardViewModel.deviceInfo?.isWifi == false && fragment.dashboardViewModel.deviceInfo?.isBluetooth == true) {
                        fragment.dashboardViewModel.deviceState.value = DeviceState.Scanning
                    } else {
                        fragment.dashboardViewModel.deviceState.value = DeviceState.Connecting
                    }
                }
            }
        }
    }
}
