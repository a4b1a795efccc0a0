/*
 * Callback that closes the settings fragment's dialog and does nothing else.
 */
package heater.ui

class DismissDialogAction(
    private val owner: HeaterSettingsFragment,
) : () -> Unit {
    override fun invoke() {
        owner.vgDialog.dismiss()
    }
}
