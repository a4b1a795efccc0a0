/*
 * Closes the fragment's dialog and sends no command first.
 */
package pump

/**
 * Dismisses the fragment's dialog.
 */
class DismissDialogHandler(
    private val fragment: PumpAutoSettingsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.getVgDialog().dismiss()
    }
}
