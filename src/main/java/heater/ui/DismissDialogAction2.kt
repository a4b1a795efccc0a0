/*
 * Zero-argument callback that only dismisses the settings fragment's vgDialog.
 */
package heater.ui

class DismissDialogAction2(private val fragment: HeaterSettingsFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
