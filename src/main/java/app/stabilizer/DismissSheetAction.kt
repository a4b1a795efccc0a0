/*
 * Dismisses the smart settings fragment's dialog when invoked, and the fragment itself stays open.
 */
package app.stabilizer

class DismissSheetAction(
    val fragment: StabilizerSmartSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
