package app.inverter2

/**
 * Dismisses the battery change dialog.
 */
class DismissDialogAction4(private val dialog: InverterSmartSwitchSettingFragment) : () -> Unit {
    override fun invoke() {
        // The dialog is read from the fragment when invoked, not when constructed.
        dialog.batteryChangeDialog.dismiss()
    }
}
