package app.verano.ui

/**
 * Callback that closes the fragment's vgDialog and does nothing else.
 */
class DismissFragmentAction(
    val `$this`: EnergyConsumptionFragment
) : () -> Unit {
    override fun invoke() {
        `$this`.vgDialog.dismiss()
    }
}
