/*
 * When the connectivity choice is made, stores it under option 2, closes the dialog and posts the
 * disconnected fan mode, in that order.
 */
package app.fan.bldc

import app.state.DeviceState

class FanToggleCallback(
    private val fragment: BldcDashboardFragment2
) : (Boolean) -> Unit {

    override fun invoke(isSelected: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(
            2,
            isSelected
        )
        fragment.connectivityDialog.dismiss()
        fragment.postFanMode(DeviceState.Disconnected)
    }
}
