/*
 * Zero-argument function object that dismisses EnergyConsumptionFragment's vgDialog each time it
 * is invoked.
 */
package app.verano.ui

class DismissFragmentAction(
    val fragment: EnergyConsumptionFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
