package app.talvizo

import app.state.DeviceState

internal class TalviZoBleConnectivitySelectedHandler(private val host: TalviZoStatusFragment) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        // Stores or clears Bluetooth (option 1) by the toggle; the dialog closes and the state
        // becomes Scanning.
        host.dashboardViewModel.saveConnectivityOption(1, toggle)
        host.connectivityDialog.dismiss()
        host.dashboardViewModel.deviceStateFlow.value = DeviceState.Scanning
    }
}
