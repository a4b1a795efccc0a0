package heater.ui

import app.state.DeviceState

/**
 * Sends command 3 with the chosen value, closes the dialog and updates the
 * power state.
 */
class OptionThreeConfirmHandler(
    private val fragment: HeaterStatusTabFragment
) : (Boolean) -> Unit {
    override fun invoke(booleanValue: Boolean) {
        // Same as command 2, but sets the power state to Paired instead of Disconnected.
        fragment.dashboardViewModel.saveConnectivityOption(3, booleanValue)
        fragment.connectivityDialog.dismiss()
        fragment.setPowerState(DeviceState.Paired)
    }
}
