/*
 * Callback that closes the fragment's power saver dialog when invoked.
 */
package app.inverter2

class PowerSaverDialogDismisser(private val fragment: InverterSmartSwitchSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.powerSaverDialog.dismiss()
    }
}
