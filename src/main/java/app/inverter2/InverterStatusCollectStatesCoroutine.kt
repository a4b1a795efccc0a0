/*
 * While the status fragment is started, watches the dashboard's DeviceState flow. On Connected it
 * shows the mask, then, depending on the device's Wi-Fi and Bluetooth flags, either opens a dialog
 * or writes a different state back into that flow.
 */
package app.inverter2

import android.view.View
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.flow.FlowCollector
import app.state.DeviceState

object InverterStatusCollectStatesCoroutine {
    suspend fun collectStates(fragment: InverterStatusFragment) {
        // Collection pauses below STARTED and is cancelled when the fragment is destroyed.
        fragment.whenStarted {
            val dashboardVM = fragment.dashboardViewModel
            dashboardVM.infoStateFlow.collect(object : FlowCollector<DeviceState> {
                override suspend fun emit(value: DeviceState) {
                    if (value is DeviceState.Connected) {
                        fragment.binding.mask.visibility = View.VISIBLE
                        if (fragment.dashboardViewModel.deviceInfo?.isWifi == true && fragment.dashboardViewModel.deviceInfo?.isBluetooth == true) {
                            fragment.showConnectivityOrPowerDialog(false)
                        } else if (fragment.dashboardViewModel.deviceInfo?.isWifi == true && fragment.dashboardViewModel.deviceInfo?.isBluetooth == false) {
                            // The write reaches this collector again, but only Connected triggers
                            // work, so it loops no further.
                            fragment.dashboardViewModel.infoStateFlow.value = DeviceState.Disconnected
                        } else if (fragment.dashboardViewModel.deviceInfo?.isWifi == false && fragment.dashboardViewModel.deviceInfo?.isBluetooth == true) {
                            fragment.dashboardViewModel.infoStateFlow.value = DeviceState.Scanning
                        } else {
                            // Also taken when deviceInfo is null, since each comparison above is
                            // then false.
                            fragment.dashboardViewModel.infoStateFlow.value = DeviceState.Connecting
                        }
                    }
                }
            })
        }
    }
}
