/*
 * Closes the settings fragment's bottom sheet when invoked as a callback.
 */
package app.fan.bldc

class DismissSheetAction(
    private val fragment: BldcSmartSettingsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.bottomSheetFragment.dismiss()
    }
}
