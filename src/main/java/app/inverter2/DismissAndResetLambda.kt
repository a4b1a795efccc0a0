package app.inverter2

/**
 * The force-cut dialog closes first, then setBrightness receives -1.
 */
class DismissAndResetLambda(private val fragment: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearForceCutDialog.dismiss()
        fragment.dashboardViewModel.setBrightness(-1)
    }
}
