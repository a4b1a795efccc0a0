/*
 * When invoked, moves the owner's power state to Connecting if the dashboard reports Connected,
 * and otherwise dismisses its connectivity dialog.
 */
package heater.ui

import app.state.DeviceState

class HeaterSchedulerStateAction(private val owner: HeaterStatusTabFragment) : Function0<Unit> {
    override operator fun invoke() {
        if (owner.dashboardViewModel.sendStateFlowAlt.value == DeviceState.Connected) {
            owner.setPowerState(DeviceState.Connecting)
        } else {
            owner.connectivityDialog.dismiss()
        }
    }
}
