/*
 * Closes the force-cut dialog and changes nothing else.
 */
package app.inverter2

class DismissFragmentLambda(private val fragment: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearForceCutDialog.dismiss()
    }
}
