/*
 * Callback that only closes the power-mode dialog and sets no mode.
 */
package app.inverter2

class DismissDialogAction(private val fragment: InverterSmartSwitchSettingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.powerModeDialog.dismiss()
    }
}
