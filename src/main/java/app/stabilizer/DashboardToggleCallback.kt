/*
 * Saves connectivity option 1 with the toggled state, closes the connectivity dialog, then
 * switches the status display to Scanning.
 */
package app.stabilizer

import app.state.DeviceState

class DashboardToggleCallback(private val fragment: StabilizerStatusTabFragment) : (Boolean) -> Unit {

   override fun invoke(newState: Boolean) {
        fragment.dashboardViewModel.saveConnectivityOption(
            option = 1,
            enabled = newState
        )
        fragment.connectivityDialog.dismiss()
        fragment.setDisplayMode(DeviceState.Scanning)
    }
}
