/*
 * Turns each DataState from the data stream into view model state. Failures become a connection or
 * server-down result, NousDataArrived refreshes the dashboard remote value, and Stopped shows
 * Connecting.
 */
package app.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import stabilizer2.StabilizerDashboardData
import app.state.DataState
import app.state2.BluetoothState

class `CommunicationStateCollector`(
    private val viewModel: AcRemoteConfigurationViewModel

) : FlowCollector<DataState> {
    override suspend fun emit(state: DataState) {
        val vm = viewModel
        // Started, DataArrived and Idle change nothing.
        if (state == DataState.Started || state is DataState.DataArrived<*, *>) {
        } else if (state is DataState.Failure) {
            val type = state.errorType
            vm.communicationHelper.destroy()
            // Error type 7 alone is reported as server down, and every other type as a connection
            // failure. Both take their text from getErrorMessage.
            if (type == 7) {
                val message = app.util.getErrorMessage(type, vm.resources)
                vm.resultState.value = BluetoothState.NousServerDown(message)
            } else {
                val message = app.util.getErrorMessage(type, vm.resources)
                vm.resultState.value = BluetoothState.ConnectionFailed(message)
            }
        } else if (state is DataState.NousDataArrived) {
            val current = vm.resultState.value
            if (current != BluetoothState.Idle) {
                vm.resultState.value = BluetoothState.Idle
            }
            val response = state.response
            val vg029 = response.getVg029()
            Logger2.info("AC_Remote", "remoteControl : ${vg029?.getVg991()}")
            // Nothing is published until the brand list has loaded. After that, a new value goes
            // out when the reading differs or either force flag is set.
            if (vm.manufactureList != null &&
                (vg029?.getVg991() != vm.remoteState.value.remoteControl ||
                        vm.forceRemoteUpdate ||
                        vm.forceInfoUpdate)) {
                vm.remoteState.value = StabilizerDashboardData(
                    remoteControl = vg029?.getVg991(),
                    isRefresh = !vm.remoteState.value.isRefresh!!
                )
            }
        } else if (state == DataState.Stopped) {
            vm.resultState.value = BluetoothState.Connecting
        } else if (state == DataState.Idle) {

        }
    }
}
