package app.verano.ui

/**
 * Callback that closes the fragment's vgDialog and does nothing else.
 */
class DismissFragmentAction(
    val `$this`: EnergyConsumptionFragment
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        `$this`.vgDialog.dismiss()
    }
}
