/*
 * Prepares Wi-Fi Direct transport args with the view model's API helper and Gson, encryption
 * skipped, and hands them to the view model after marking the status Connecting.
 */
package app.dashboard2

import app.alert.ConnectionState2
import app.communication.CommunicationArgs

public class InitWiFiDirectCommunicationCoroutine(
    private val viewModel: VeranoDashboardViewModel, 
    private val directTransport: CommunicationArgs
) {
    public open fun run() {
        viewModel.statusState.value = ConnectionState2.Connecting
        directTransport.apiUtil = viewModel.apiUtil
        directTransport.gson = viewModel.gson
        directTransport.skipEncryption = true
        viewModel.startWifiDirectCommunication(directTransport)
    }
}
