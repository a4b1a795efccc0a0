package app.plug.ui

import app.state.DeviceState

// Moves a connected device back to connecting, otherwise closes the dialog.
class DisplayModeBackHandler(
    private val fragment: PlugStatusFragment
) : () -> Unit {
    override fun invoke() {
        // A Connected device is moved to Connecting; every other state dismisses the dialog.
        if (fragment.dashboardViewModel.sessionState.value == DeviceState.Connected) {
            fragment.setDisplayMode(DeviceState.Connecting)
        } else {
            fragment.connectivityDialog.dismiss()
        }
    }
}
