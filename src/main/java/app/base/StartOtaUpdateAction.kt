package app.base

import app.state.OtaUpdateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.nous.communication.NousCommunicationHelper

class StartOtaUpdateAction(private val activity: DashboardBaseActivity) : () -> Unit {

    override fun invoke() {
        activity.getVgOtaUpdateDialog().dismiss()
        val viewModel = activity.dashboardViewModel
        val commHelper = viewModel.getCommunicationHelper()
        // Only a NousCommunicationHelper starts the update; otherwise the dialog just closes.
        if (commHelper is NousCommunicationHelper) {
            viewModel.getInfoCommunicationHelper().connect()
            viewModel.onStateChanged(OtaUpdateState.OtaUpdateRebooting)
            viewModel.getCommunicationHelper().sendCommand(viewModel.otaUpdateCommand)
            // Runs in a new IO coroutine that is not tied to the activity lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                InitOtaUpdateDelay(viewModel).invoke()
            }
        }
    }

}
