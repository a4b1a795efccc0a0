package app.fan.bldc

import app.state.DeviceState

// Sends the toggled value to the device and returns the fan to the scanning state.
class DashboardToggleHandler(private val fragment: BldcDashboardFragment2) :
        (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(1, booleanValue)
        // The dialog closes and the mode becomes Scanning for either toggle value.
        fragment.connectivityDialog.dismiss()
        fragment.postFanMode(DeviceState.Scanning)
    }
}
