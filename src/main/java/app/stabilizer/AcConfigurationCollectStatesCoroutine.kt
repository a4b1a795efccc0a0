/*
 * Watches the view model's device-state flow while the activity is started and keeps the
 * connection state in step. A Disconnected emission starts Wi-Fi communication setup in the
 * background, unless the Bluetooth result state is Idle. A Connected emission lifts a Disconnected
 * result to Connected.
 */
package app.stabilizer

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.communication.CommunicationArgs
import app.state.DeviceState
import app.state2.BluetoothState
import app.viewmodel.InitWiFiCommunicationSuspend
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AcConfigurationCollectStatesCoroutine (private val activity: StabilizerAcConfigurationActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        activity.whenStarted {
            activity.viewModel.subscribeStateFlow.collect(object : FlowCollector<DeviceState> {
                override suspend fun emit(value: DeviceState) {
                    if (value is DeviceState.Disconnected) {
                        // When the result is Idle, a disconnect triggers no reconnect.
                        if (activity.viewModel.resultStateFlow.value != BluetoothState.Idle) {
                            val communicationArgs = CommunicationArgs(
                                context = activity,
                                myProduct = activity.viewModel.deviceInfo!!
                            )
                            val viewModel = activity.viewModel
                            // Running on viewModelScope with IO keeps setup off the main thread
                            // and lets it outlive this collector's started window.
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO
                            ) { InitWiFiCommunicationSuspend(viewModel, communicationArgs)() }
                        }
                    } else if (value is DeviceState.Connected) {
                        val resultState = activity.viewModel.resultState
                        // Only Disconnected is promoted; Idle and other values are left alone.
                        if (resultState.value == BluetoothState.Disconnected) {
                            resultState.value = BluetoothState.Connected
                        }
                    }
                }
            })
        }
    }
}
