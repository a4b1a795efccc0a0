/*
 * Logs each arrived info response from the device and passes to the view model's handleOtaStatus
 * only those with the VG990 prefix. Every other info state is dropped without logging or action.
 */
package heater.ui

import app.logging.Logger2
import app.state.NousInfoState
import kotlinx.coroutines.flow.FlowCollector

class InfoResponseCollector(
    private val viewModel: HeaterDashboardViewModel
) : FlowCollector<NousInfoState> {
    override suspend fun emit(data: NousInfoState) {
        with(viewModel) {
            when (data) {
                is NousInfoState.NousInfoDataArrived -> {
                    val response = data.data

                    Logger2.debug("Iris", "Info response : $response")
                    // Only responses starting with the 6-character prefix "VG990:" reach
                    // handleOtaStatus. All others are only logged.
                    if (response.length >= 6 && response.startsWith("VG990:")) {
                        this.handleOtaStatus(response)
                    }
                }
                else -> {
                }
            }
        }
    }
}
