package app.inverter2

import app.alerts.DeviceState

/**
 * Closing action of the power confirmation dialog (vgDialog): after a failed power change the
 * dialog stays open for another try; in any other state it closes.
 */
class PowerStateCheckAction(val owner: InverterStatusFragment) : () -> Unit {
    override fun invoke() {
        if (owner.dashboardViewModel.tabStateFlow.value != DeviceState.Failed) {
            owner.vgDialog.dismiss()
        }
    }
}
