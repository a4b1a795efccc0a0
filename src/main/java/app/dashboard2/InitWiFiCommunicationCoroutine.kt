/*
 * Switches the Verano view model to Wi-Fi: marks it Connecting, fills the shared transport args
 * from the view model with encryption skipped, then builds and connects a Wi-Fi helper.
 */
package app.dashboard2

import app.alert.ConnectionState2
import app.communication.CommunicationArgs
import communication.verano.VeranoWifiCommunicationHelper

public class InitWiFiCommunicationCoroutine(
    private val viewModel: VeranoDashboardViewModel, 
    private val wifiTransport: CommunicationArgs
) {
    public open fun run() {
        viewModel.statusState.value = ConnectionState2.Connecting
        wifiTransport.veranoDataRepository = viewModel.repository
        wifiTransport.apiUtil = viewModel.apiUtil
        wifiTransport.gson = viewModel.gson
        wifiTransport.skipEncryption = true
        viewModel.communicationArgs = wifiTransport

        viewModel.disconnectIfConnected()
        viewModel.stopLeScan()

        viewModel.communicationHelper = VeranoWifiCommunicationHelper(wifiTransport)

        viewModel.communicationHelper.connect()
        // The setup and connected callbacks run right after connect() returns, without waiting on
        // any result from it.
        viewModel.onSetupComplete()
        viewModel.onConnected()
    }
}
