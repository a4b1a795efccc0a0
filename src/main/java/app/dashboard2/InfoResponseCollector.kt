/*
 * Flow collector that forwards only arrived info data starting with the VG990: prefix to the view
 * model's OTA status handler; other states and other data are ignored.
 */
package app.dashboard2

import app.logging.Logger2
import app.state.NousInfoState
import kotlinx.coroutines.flow.FlowCollector

class InfoResponseCollector(
    private val viewModel: InverterDashboardViewModel
) : FlowCollector<NousInfoState> {
    override suspend fun emit(value: NousInfoState) {
        if (value is NousInfoState.NousInfoDataArrived) {
            val command = value.data
            Logger2.debug("InverterDashboardViewModel", "Info response : $command")
            if (command.length >= 6 && command.startsWith("VG990:")) {
                viewModel.handleOtaStatus(command)
            }
        }
    }
}
