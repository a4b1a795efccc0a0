package app.inverter2

/**
 * Confirming action of the power dialog: toggles the inverter's power (the switch the dialog
 * names), then closes the dialog and shows the progress dialog until the unit answers.
 */
class ConfirmPowerChangeAction(val owner: InverterStatusFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // togglePower flips the current state; value (the state asked for) only matters when it
        // already differs from the shown one.
        if (owner.dashboardViewModel.deviceStateFlow.value.isPowerOn != value) {
            owner.dashboardViewModel.togglePower()
        }
        owner.vgDialog.dismiss()
        owner.progressDialog.show()
    }
}
