/*
 * Resets the dashboard's energy-limit counter, then dismisses the settings dialog.
 */
package heater.ui

class ReleaseDashboardAndDismiss(
    private val fragment: HeaterSettingsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.dashboardViewModel.resetEnergyLimitCounter()
        fragment.vgDialog.dismiss()
    }
}
