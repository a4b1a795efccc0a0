package app.plug.ui

import app.state.DeviceState

class ToggleSettingTwoHandler(
    private val fragment: PlugStatusFragment
) : (Boolean) -> Unit {
    /**
     * Sends command 2 with the new switch state, then shows the Disconnected mode.
     */
    override fun invoke(checked: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(2, checked)
        fragment.connectivityDialog.dismiss()
        fragment.setDisplayMode(DeviceState.Disconnected)
    }
}
