/*
 * While the fragment is at least STARTED, watches the view model's communication state and reacts
 * to device connection changes. repeatOnLifecycle cancels the collection when the fragment drops
 * below STARTED and starts a new one when it returns. On Disconnected, if the filter flow is not
 * Idle and deviceInfo is known, it launches the Wi-Fi init work in viewModelScope on IO. That work
 * can outlive this collection. On Connected, it moves acFilterState from Disconnected to
 * Connected.
 */
package app.stabilizer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationArgs
import app.state.DeviceState
import app.state2.BluetoothState
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ReminderStateCollector(private val fragment: StabilizerAcFilterReminderFragment) {

    class ReminderDialogCollector(private val fragment: StabilizerAcFilterReminderFragment) {

        class ReminderStateEmitter(private val fragment: StabilizerAcFilterReminderFragment) : FlowCollector<DeviceState> {
            override suspend fun emit(value: DeviceState) {
                if (value is DeviceState.Disconnected) {
                    // If the filter state is Idle, or deviceInfo is null, a disconnect does
                    // nothing.
                    if (fragment.filterViewModel.acFilterStateFlow.value != BluetoothState.Idle) {
                        fragment.filterViewModel.deviceInfo?.let {
                            CommunicationArgs(
                                fragment.requireContext(),
                                it
                            )
                        }?.let {
                            // Launched in the view model's scope rather than the lifecycle block,
                            // so leaving STARTED does not cancel this job.
                            fragment.filterViewModel.viewModelScope.launch(Dispatchers.IO) {
                                app.dashboard2.AcFilterWifiInitCoroutine(fragment.filterViewModel, it).run()
                            }
                        }
                    }
                } else if (value is DeviceState.Connected) {
                    // Only a Disconnected filter state is changed, so any other current state is
                    // left as it is.
                    if (fragment.filterViewModel.acFilterState.value == BluetoothState.Disconnected) {
                        fragment.filterViewModel.acFilterState.value = BluetoothState.Connected
                    }
                }
            }
        }

        suspend fun collect() {
            fragment.filterViewModel.communicationStateFlow.collect(ReminderStateEmitter(fragment))
        }
    }

    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ReminderDialogCollector(fragment).collect()
        }
    }
}
