/*
 * While the fragment is at least STARTED, collects the dashboard device state and handles each
 * Connected value. It shows the mask, then chooses the next step from the device's Wi-Fi and
 * Bluetooth flags. Three of the four outcomes write a new state back into the same flow being
 * collected. That new state is emitted to this collector again but is ignored, because only
 * Connected is handled. Leaving STARTED cancels the collection, and returning restarts it.
 */
package app.stabilizer

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.state.DeviceState
import kotlinx.coroutines.flow.FlowCollector

class StatusTabCollector(private val fragment: StabilizerStatusTabFragment) {

    class DashboardStateCollector(private val fragment: StabilizerStatusTabFragment) {

        class MaskVisibilityEmitter(private val fragment: StabilizerStatusTabFragment) : FlowCollector<DeviceState> {
            override suspend fun emit(value: DeviceState) {
                if (value is DeviceState.Connected) {
                    fragment.binding.mask.visibility = View.VISIBLE

                    val viewModel = fragment.dashboardViewModel

                    // Both flags true opens the mode dialog. Wi-Fi only sets Disconnected, and
                    // Bluetooth only sets Scanning. Anything else, including a null deviceInfo or
                    // null flags, falls through to Connecting, because the == true and == false
                    // comparisons are all false then.
                    if (viewModel.deviceInfo?.isWifi == true && viewModel.deviceInfo?.isBluetooth == true) {
                        fragment.showModeDialog(false)
                    } else if (viewModel.deviceInfo?.isWifi == true && viewModel.deviceInfo?.isBluetooth == false) {
                        viewModel.deviceStateFlow.value = DeviceState.Disconnected
                    } else if (viewModel.deviceInfo?.isWifi == false && viewModel.deviceInfo?.isBluetooth == true) {
                        viewModel.deviceStateFlow.value = DeviceState.Scanning
                    } else {
                        viewModel.deviceStateFlow.value = DeviceState.Connecting
                    }
                }
            }
        }

        suspend fun collect() {
            fragment.dashboardViewModel.deviceStateFlow.collect(MaskVisibilityEmitter(fragment))
        }
    }

    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            DashboardStateCollector(fragment).collect()
        }
    }
}
