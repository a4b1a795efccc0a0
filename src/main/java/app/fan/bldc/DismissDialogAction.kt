/*
 * Dismisses the settings fragment's vgDialog when called as a no-argument callback.
 */
package app.fan.bldc

class DismissDialogAction(val dialogFragment: BldcSmartSettingsFragment):Function0<Unit> {

    override fun invoke() {
        dialogFragment.vgDialog.dismiss()
    }
}
