package heater.ui

import app.state.DeviceState

/**
 * Stores or clears Wi-Fi (option 2) as the connectivity option by the chosen value, closes the
 * dialog and updates the power state.
 */
class HeaterWifiConnectivitySelectedHandler(
    private val fragment: HeaterStatusTabFragment
) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        // The command is launched asynchronously; the dismiss and state change do not wait for it.
        fragment.dashboardViewModel.saveConnectivityOption(2, booleanValue)
        fragment.connectivityDialog.dismiss()
        fragment.setPowerState(DeviceState.Disconnected)
    }
}
