package pump

import app.state.DeviceState

class AutoFillToggleHandler(
    private val fragment: PumpStatusFragment
) : Function1<Boolean, Unit> {

    /**
     * Sends command code 2 with the switch state, then closes the dialog and marks the pump
     * Disconnected.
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
