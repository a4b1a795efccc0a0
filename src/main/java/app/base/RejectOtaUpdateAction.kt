/*
 * Button action that records OtaUpdateInstalled on the dashboard view model, then closes the OTA
 * update dialog.
 */
package app.base

import app.state.OtaUpdateState

class RejectOtaUpdateAction(val activity: DashboardBaseActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.dashboardViewModel
        viewModel.onStateChanged(OtaUpdateState.OtaUpdateInstalled)
        activity.vgOtaUpdateDialog.dismiss()
    }

}
