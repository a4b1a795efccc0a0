/*
 * Acts only on Connected device states: it shows the mask and then picks the next step from
 * whether the connected product supports wifi, bluetooth or both.
 */
package app.talvizo

import android.view.View
import app.state.DeviceState
import kotlinx.coroutines.flow.FlowCollector

class MaskStateCollector(
    private val statusFragment: TalviZoStatusFragment
): FlowCollector<DeviceState> {
    override suspend fun emit(value: DeviceState) {
        // Other states are ignored, so the states written back to the flow below do not re-enter
        // this branch.
        if (value is DeviceState.Connected) {
            statusFragment.binding.mask.visibility = View.VISIBLE
            val product = statusFragment.dashboardViewModel.deviceInfo
            // A null product leaves both flags null, so the else branch sets Connecting.
            val isWifi = product?.isWifi
            val isBluetooth = product?.isBluetooth
            // The next state depends on which connections the product supports
            when {
                isWifi == true && isBluetooth == true -> {
                    // A product with both connections asks the fragment to update its connectivity
                    // dialog instead of changing the state.
                    statusFragment.updateConnectivityDialog(false)
                }
                isWifi == true && isBluetooth == false -> {
                    statusFragment.dashboardViewModel.deviceStateFlow.value = DeviceState.Disconnected
                }
                isWifi == false && isBluetooth == true -> {
                    statusFragment.dashboardViewModel.deviceStateFlow.value = DeviceState.Scanning
                }
                else -> {
                    statusFragment.dashboardViewModel.deviceStateFlow.value = DeviceState.Connecting
                }
            }
        }
    }
}
