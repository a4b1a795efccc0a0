/*
 * Closes the settings fragment's dialog when invoked, with no other effect.
 */
package heater.ui

class DismissDialogAction3(
    private val fragment: HeaterSettingsFragment
) : Function0<Unit> {
    override fun invoke() {
        val dialog = this.fragment.vgDialog
        dialog.dismiss()
    }
}
