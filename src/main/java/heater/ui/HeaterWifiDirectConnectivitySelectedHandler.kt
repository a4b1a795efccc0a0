package heater.ui

import app.state.DeviceState

/**
 * Stores or clears Wi-Fi direct (option 3) as the connectivity option by the chosen value, closes
 * the dialog and updates the power state.
 */
class HeaterWifiDirectConnectivitySelectedHandler(
    private val fragment: HeaterStatusTabFragment
) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        // Same as the Wi-Fi handler, but sets the power state to Paired instead of Disconnected.
        fragment.dashboardViewModel.saveConnectivityOption(3, booleanValue)
        fragment.connectivityDialog.dismiss()
        fragment.setPowerState(DeviceState.Paired)
    }
}
