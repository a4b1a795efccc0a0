/*
 * Closes the smart switch screen's power mode dialog when invoked.
 */
package app.inverter2

class DismissSheetLambda(private val fragment: InverterSmartSwitchSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.powerModeDialog.dismiss()
    }
}
