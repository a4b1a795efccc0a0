/*
 * Callable action that dismisses the fragment's holiday mode dialog.
 */
package app.inverter2

class DismissDialogAction2(private val fragment: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.holidayModeDialog.dismiss()
    }
}
