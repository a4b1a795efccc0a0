package pump

import app.state.DeviceState

class PumpWifiConnectivitySelectedHandler(
    private val fragment: PumpStatusFragment
) : Function1<Boolean, Unit> {

    /**
     * Stores or clears Wi-Fi (option 2) as the connectivity option by the switch state, then
     * closes the dialog and marks the pump Disconnected.
     */
    override fun invoke(enabled: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(
            2,
            enabled
        )
        fragment.connectivityDialog.dismiss()
        fragment.setPumpStatus(DeviceState.Disconnected)
    }
}
