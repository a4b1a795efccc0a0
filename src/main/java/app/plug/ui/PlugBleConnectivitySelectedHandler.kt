package app.plug.ui

import app.state.DeviceState

class PlugBleConnectivitySelectedHandler(
    private val fragment: PlugStatusFragment
) : (Boolean) -> Unit {
    /**
     * Stores or clears Bluetooth (option 1) as the connectivity option by the switch state, then
     * shows the Scanning mode.
     */
    override fun invoke(checked: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(1, checked)
        fragment.connectivityDialog.dismiss()
        fragment.setDisplayMode(DeviceState.Scanning)
    }
}
