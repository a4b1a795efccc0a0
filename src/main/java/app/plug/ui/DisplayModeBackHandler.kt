package app.plug.ui

import app.state.DeviceState

// Steps back from the detail mode to the overview, otherwise closes the dialog.
class DisplayModeBackHandler(
    private val fragment: PlugStatusFragment
) : () -> Unit {
    override fun invoke() {
        // Only Detail steps back. Every other mode value dismisses the dialog.
        if (fragment.dashboardViewModel.displayMode.value == DeviceState.Detail) {
            fragment.setDisplayMode(DeviceState.Overview)
        } else {
            fragment.connectivityDialog.dismiss()
        }
    }
}
