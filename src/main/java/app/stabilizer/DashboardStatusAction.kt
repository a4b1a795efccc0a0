/*
 * When the device is connected, keeps the connectivity dialog open and shows Connecting; otherwise
 * it just closes the dialog.
 */
package app.stabilizer

import app.state.DeviceState

class DashboardStatusAction(private val fragment: StabilizerStatusTabFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.dashboardViewModel.deviceStateFlow.value == DeviceState.Connected) {
            fragment.setDisplayMode(DeviceState.Connecting)
            return
        }
        fragment.connectivityDialog.dismiss()
    }
}
