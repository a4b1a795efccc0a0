package app.inverter2

import app.state.DeviceState

class ConfirmPowerChangeAction(val owner: InverterStatusFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writes the chosen value to switch 1, then closes the dialog and shows Loading.
        owner.dashboardViewModel.setSwitchState(1, value)
        owner.confirmationDialog.dismiss()
        owner.updateDialogState(DeviceState.Loading)
    }
}
