package app.dashboard2

import app.communication.CommunicationArgs
import app.state2.BluetoothState

class AcFilterWifiInitCoroutine(
    private val viewModel: AcFilterCleanViewModel,
    private val wifiManager: CommunicationArgs
) {

    fun run() {
        // Connecting is set and the args are filled in before communication starts, using the view
        // model's repository, client and Gson.
        viewModel.acFilterState.value = BluetoothState.Connecting
        wifiManager.nousRepository = viewModel.repository
        wifiManager.apiUtil = viewModel.apiUtil
        wifiManager.gson = viewModel.gson
        viewModel.startCloudCommunication(wifiManager)
    }
}
