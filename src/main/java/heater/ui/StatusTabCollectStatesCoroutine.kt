/*
 * Watches the device state while the fragment is at least started. On each Connected state it
 * shows the mask, then picks a reaction from the device info. IRIS products, and devices with both
 * Wi-Fi and Bluetooth, get the connectivity dialog. Other combinations write a new state back into
 * the same flow this collector reads.
 */
package heater.ui

import android.view.View
import androidx.lifecycle.whenStarted
import app.state.DeviceState
import kotlinx.coroutines.flow.FlowCollector

internal class StatusTabCollectStatesCoroutine(private val fragment: HeaterStatusTabFragment) {

    internal class StatusViewModelCollector(private val fragment: HeaterStatusTabFragment) {

        internal class StatusStateCollector(private val fragment: HeaterStatusTabFragment) : FlowCollector<DeviceState> {
            override suspend fun emit(value: DeviceState) {
                val state = value
                // States other than Connected are ignored, including the states this collector
                // writes itself.
                if (state is DeviceState.Connected) {
                    fragment.binding.mask.visibility = View.VISIBLE
                    val deviceInfo = fragment.dashboardViewModel.deviceInfo
                    // A null deviceInfo throws here because of !!. A null productName counts as
                    // not IRIS. The "IRIS" match is case-sensitive.
                    val isIris = deviceInfo?.let { it.productName?.contains("IRIS") == true }!!
                    when {
                        // The IRIS check comes first, so it wins over any Wi-Fi or Bluetooth
                        // flags. The Bluetooth option is hidden before the dialog opens.
                        isIris -> {
                            fragment.connectivityDialog.hideBluetoothOption()
                            fragment.showConnectivityDialog(false)
                        }
                        deviceInfo?.isWifi == true && deviceInfo?.isBluetooth == true -> {
                            fragment.showConnectivityDialog(false)
                        }
                        deviceInfo?.isWifi == true && deviceInfo?.isBluetooth == false -> {
                            val disconnectedState = DeviceState.Disconnected
                            // Writing the value sends Disconnected to every collector of this
                            // flow.
                            fragment.dashboardViewModel.sendStateFlowAlt.value = disconnectedState
                        }
                        deviceInfo?.isWifi == false && deviceInfo?.isBluetooth == true -> {
                            val scanningState = DeviceState.Scanning
                            fragment.dashboardViewModel.sendStateFlowAlt.value = scanningState
                        }
                        else -> {
                            val connectingState = DeviceState.Connecting
                            fragment.dashboardViewModel.sendStateFlowAlt.value = connectingState
                        }
                    }
                }
            }
        }

        suspend fun collect() {
            fragment.dashboardViewModel.sendStateFlowAlt.collect(StatusStateCollector(fragment))
        }
    }

    suspend fun collectStates() {
        fragment.whenStarted { StatusViewModelCollector(fragment).collect() }
    }
}
