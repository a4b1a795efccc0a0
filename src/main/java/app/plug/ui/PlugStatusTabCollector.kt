/*
 * Follows the dashboard view model's sessionState while the status fragment is started, and acts
 * only on Connected. On Connected it shows the mask, then reads the device's Wi-Fi and Bluetooth
 * flags. Only when both are up does it show the connectivity view. Every other mix writes a
 * different DeviceState back into sessionState, and this collector ignores that state because it
 * is not Connected.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.state.DeviceState

internal class PlugStatusTabCollector(
    private val owner: PlugStatusFragment,
) {
    suspend fun collectStates() {
        owner.whenStarted {
            StatusStateCollector(owner).collect()
        }
    }

    private class StatusStateCollector(
        private val owner: PlugStatusFragment,
    ) {
        suspend fun collect() {
            owner.dashboardViewModel.sessionState.collect(StatusStateEmitter(owner))
        }

        private class StatusStateEmitter(
            private val owner: PlugStatusFragment,
        ) : FlowCollector<DeviceState> {
            override suspend fun emit(value: DeviceState) {
                if (value is DeviceState.Connected) {
                    owner.binding.mask.visibility = View.VISIBLE
                    val viewModel = owner.dashboardViewModel
                    // A null deviceInfo makes both flags null, and that case falls to the final
                    // branch.
                    val wifiActive = viewModel.deviceInfo?.isWifi
                    val bleActive = viewModel.deviceInfo?.isBluetooth
                    // Both links up shows the connectivity view, otherwise the state is re-posted
                    if (wifiActive == true && bleActive == true) {
                        owner.showConnectivity(false)
                    } else if (wifiActive == true && bleActive == false) {
                        // For example, Wi-Fi on with Bluetooth off posts Disconnected, and the
                        // reverse posts Scanning.
                        viewModel.sessionState.value = DeviceState.Disconnected
                    } else if (wifiActive == false && bleActive == true) {
                        viewModel.sessionState.value = DeviceState.Scanning
                    } else {
                        // This branch covers both links down as well as any null flag.
                        viewModel.sessionState.value = DeviceState.Connecting
                    }
                }
            }
        }
    }
}
