/*
 * Function object that dismisses the switch setting fragment's powerModeDialog when invoked.
 */
package app.inverter2

class DismissSecondDialogAction(
    private val fragment: InverterSmartSwitchSettingFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.powerModeDialog.dismiss()
    }
}
