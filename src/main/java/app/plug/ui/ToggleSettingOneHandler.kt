package app.plug.ui

import app.state.DeviceState

class ToggleSettingOneHandler(
    private val fragment: PlugStatusFragment
) : (Boolean) -> Unit {
    /**
     * Sends command 1 with the new switch state, then shows the Scanning mode.
     */
    override fun invoke(checked: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(1, checked)
        fragment.connectivityDialog.dismiss()
        fragment.setDisplayMode(DeviceState.Scanning)
    }
}
