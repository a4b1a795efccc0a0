/*
 * When invoked, dismisses the owning settings fragment's vgDialog.
 */
package heater.ui

class HeaterSheetDismissAction(private val owner: HeaterSettingsFragment) : Function0<Unit> {
    override operator fun invoke() {
        owner.vgDialog.dismiss()
    }
}
