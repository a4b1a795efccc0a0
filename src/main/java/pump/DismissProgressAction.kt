/*
 * A no-argument callable that dismisses the smart-settings fragment's vgDialog when invoked.
 */
package pump

class DismissProgressAction(
    private val fragment: PumpSmartSettingsFragment
) : () -> Unit {

    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
