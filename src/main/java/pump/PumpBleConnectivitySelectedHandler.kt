package pump

import app.state.DeviceState

class PumpBleConnectivitySelectedHandler(private val fragment: PumpStatusFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Stores or clears Bluetooth (option 1) by the flag before closing and rescanning.
        fragment.dashboardViewModel.saveConnectivityOption(1, enabled)
        fragment.connectivityDialog.dismiss()
        fragment.setPumpStatus(DeviceState.Scanning)
    }

}
