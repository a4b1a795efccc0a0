package app.talvizo

import app.state.DeviceState

internal class TalviZoWifiConnectivitySelectedHandler(private val host: TalviZoStatusFragment) : (Boolean) -> Unit {
    override fun invoke(toggle: Boolean) {
        // Stores or clears Wi-Fi (option 2) by the toggle; the dialog closes and the state becomes
        // Disconnected.
        host.dashboardViewModel.saveConnectivityOption(2, toggle)
        host.connectivityDialog.dismiss()
        host.dashboardViewModel.deviceStateFlow.value = DeviceState.Disconnected
    }
}
