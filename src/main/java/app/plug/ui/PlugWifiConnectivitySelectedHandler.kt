package app.plug.ui

import app.state.DeviceState

class PlugWifiConnectivitySelectedHandler(
    private val fragment: PlugStatusFragment
) : (Boolean) -> Unit {
    /**
     * Stores or clears Wi-Fi (option 2) as the connectivity option by the switch state, then shows
     * the Disconnected mode.
     */
    override fun invoke(checked: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(2, checked)
        fragment.connectivityDialog.dismiss()
        fragment.setDisplayMode(DeviceState.Disconnected)
    }
}
