package app.inverter2

/**
 * The force-cut dialog closes first, then setMainsForceCut receives -1.
 */
class DismissAndResetLambda(private val fragment: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearForceCutDialog.dismiss()
        fragment.dashboardViewModel.setMainsForceCut(-1)
    }
}
