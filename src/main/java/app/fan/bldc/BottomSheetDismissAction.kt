package app.fan.bldc

import app.state.DeviceState

/**
 * Posts [DeviceState.Connecting] when the command state is connected, otherwise dismisses the connectivity dialog.
 */
class BottomSheetDismissAction(
    private val fragment: BldcDashboardFragment2,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.dashboardViewModel
        // The command state is read once per invocation; a later change does not re-run this
        // check.
        if (viewModel.commandState.value == DeviceState.Connected) {
            fragment.postFanMode(DeviceState.Connecting)
        } else {
            fragment.connectivityDialog.dismiss()
        }
    }
}
