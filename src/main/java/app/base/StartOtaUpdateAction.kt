/*
 * Button action that closes the OTA update dialog and, only when the communication helper is a
 * NousCommunicationHelper, connects the info helper, sets OtaUpdateRebooting, sends the pending
 * cloud command and runs InitOtaUpdateDelay on an IO coroutine.
 */
package app.base

import app.state.OtaUpdateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.nous.communication.NousCommunicationHelper
import app.dashboard2.InitOtaUpdateDelay

class StartOtaUpdateAction(private val activity: DashboardBaseActivity) : () -> Unit {

    override fun invoke() {
        activity.vgOtaUpdateDialog.dismiss()
        val viewModel = activity.dashboardViewModel
        val commHelper = viewModel.communicationHelper
        if (commHelper is NousCommunicationHelper) {
            viewModel.infoCommunicationHelper.connect()
            viewModel.onStateChanged(OtaUpdateState.OtaUpdateRebooting)
            // pendingCommand must be set here, or !! throws after the state is already Rebooting.
            viewModel.communicationHelper.sendCloudCommand(viewModel.pendingCommand!!)
            CoroutineScope(Dispatchers.IO).launch {
                InitOtaUpdateDelay(viewModel).invoke()
            }
        }
    }

}
