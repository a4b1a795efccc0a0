/*
 * Marks the result state as connecting, copies the view model's remote API, apiUtil and gson onto
 * the caller's config, and then starts cloud communication with it.
 */
package app.viewmodel

import app.communication.CommunicationArgs
import app.state2.BluetoothState

class InitWiFiCommunicationSuspend(private val viewModel: AcRemoteConfigurationViewModel, private val remoteConfig: CommunicationArgs) {
    operator fun invoke() {
        viewModel. resultState.value =
            BluetoothState.Connecting
        remoteConfig.nousRepository =
            viewModel.remoteApi
        remoteConfig.apiUtil =
            viewModel.apiUtil
        remoteConfig.gson =
            viewModel.gson
        // This runs after the three assignments, so the started communication receives the config
        // with these fields filled in.
        viewModel.startCloudCommunication(remoteConfig)
    }
}
