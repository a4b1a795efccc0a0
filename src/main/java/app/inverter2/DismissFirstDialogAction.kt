/*
 * Wraps dismissal of the fragment's extraBackUpModeDialog as a no-argument callable.
 */
package app.inverter2

class DismissFirstDialogAction(
    private val fragment: InverterSmartSettingsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.extraBackUpModeDialog.dismiss()
    }
}
