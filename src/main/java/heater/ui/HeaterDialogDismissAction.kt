/*
 * A no-argument callback that dismisses the settings fragment's dialog.
 */
package heater.ui

class HeaterDialogDismissAction(private val fragment: HeaterSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
