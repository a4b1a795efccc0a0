/*
 * A no-argument callback that only closes the fragment's appliance-mode dialog when invoked.
 */
package app.inverter2

class InverterSmartSettingsFragmentDismissPopupOperation(
    val fragment: InverterSmartSettingsFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.applianceModeDialog.dismiss()
    }
}
