package heater.ui

import app.alert.ScanState
import app.communication.CommunicationArgs

/**
 * Marks the scan as started, copies the view model's connection settings into the
 * communication arguments and hands them back to the view model.
 *
 * @param wiFiDirectSession The communication arguments to configure.
 */
suspend fun wiFiDirectInitCoroutine(
    viewModel: HeaterDashboardViewModel,
    wiFiDirectSession: CommunicationArgs
) {
    // The scan state is set first.
    viewModel.setMainState(ScanState.Started)

    wiFiDirectSession.nousRepository = viewModel.nousRepository
    wiFiDirectSession.apiUtil = viewModel.apiUtil
    wiFiDirectSession.gson = viewModel.gson

    // Handed back only after all three listeners are copied, so the view model receives complete
    // arguments.
    viewModel.startWifiDirectCommunication(wiFiDirectSession)
}
