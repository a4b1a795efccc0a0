/*
 * Maps each device state from a flow to a poll list and sends it through the inverter view model's
 * communication helper. Unknown gets the default list built from the product's solar flag, Loading
 * the solar tab list, Ready the smart tab list and Failed the status tab list; any other state
 * sends nothing. The gate is checked on every emit, so the collector can stay attached while the
 * link goes up and down.
 */
package app.dashboard2

import app.alerts.DeviceState
import app.obd.CommandCache
import app.state.DataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TabCommandsCollector(
    private val scope: CoroutineScope,
    private val viewModel: InverterDashboardViewModel
) : FlowCollector<DeviceState> {

    override suspend fun emit(value: DeviceState) {
        // Read fresh on each emit, so the link's state at this moment, not at collection start,
        // decides whether anything is sent.
        val connectionStatus = viewModel.communicationHelper.dataState().value
        // Commands go out only while the link is started or receiving; other device states are
        // dropped, not queued.
        if (connectionStatus == DataState.Started || connectionStatus is DataState.DataArrived<*, *>) {
            when (value) {
                DeviceState.Unknown -> {
                    // Picks the solar list only when myProduct is set and solar; a null product
                    // counts as non-solar.
                    val defaultCommands = CommandCache.CommandBuilder.buildCommandList(
                        viewModel.deviceInfo?.isSolar == true
                    )
                    viewModel.communicationHelper.sendCommands(defaultCommands, true, true, false)
                }
                DeviceState.Loading -> {
                    val defaultCommands = InverterDashboardViewModel.solarTabCommands()
                    viewModel.communicationHelper.sendCommands(defaultCommands, true, true, false)
                }
                DeviceState.Ready -> {
                    val wifiCommands = viewModel.smartTabCommands()
                    viewModel.communicationHelper.sendCommands(wifiCommands, true, true, false)
                }
                DeviceState.Failed -> {
                    val bleCommands = viewModel.statusTabCommands()
                    viewModel.communicationHelper.sendCommands(bleCommands, true, true, false)
                }
                else -> {}
            }
        }
    }
}
