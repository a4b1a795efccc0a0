/*
 * Prepares cloud communication for the AC filter view model: it sets acFilterState to Connecting,
 * fills communicationArgs with the view model's repository, apiUtil and gson, and only then starts
 * cloud communication with those args.
 */
package app.dashboard2

import app.communication.CommunicationArgs
import app.state2.BluetoothState

class AcFilterWifiInitCoroutine(
    private val viewModel: AcFilterCleanViewModel,
    private val communicationArgs: CommunicationArgs
) {

    fun run() {
        viewModel.acFilterState.value = BluetoothState.Connecting
        communicationArgs.nousRepository = viewModel.repository
        communicationArgs.apiUtil = viewModel.apiUtil
        communicationArgs.gson = viewModel.gson
        viewModel.startCloudCommunication(communicationArgs)
    }
}
