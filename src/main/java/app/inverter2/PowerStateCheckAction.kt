package app.inverter2

import app.state.DeviceState

class PowerStateCheckAction(val owner: InverterStatusFragment) : () -> Unit {
    override fun invoke() {
        // After a failure the dialog is reset to Idle and stays open; in any other state it
        // closes.
        if (owner.dashboardViewModel.deviceState.value == DeviceState.Failed) {
            owner.updateDialogState(DeviceState.Idle)
        } else {
            owner.confirmationDialog.dismiss()
        }
    }
}
