/*
 * Callback that closes the fragment's charging mode dialog when invoked.
 */
package app.inverter2

class ChargingDialogDismisser(private val fragment: InverterSmartSwitchSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.chargingModeDialog.dismiss()
    }
}
