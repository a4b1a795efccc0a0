/*
 * Callback that closes the fragment's sharedUserRestrictedDialog when invoked.
 */
package app.inverter2

class DismissSharedUserDialog(private val fragment: InverterSmartSwitchSettingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.sharedUserRestrictedDialog.dismiss()
    }
}
