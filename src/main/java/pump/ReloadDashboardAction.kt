/*
 * Flips the dashboard view model's run-enabled state each time it is invoked.
 */
package pump

class ReloadDashboardAction(private val viewModelHolder: PumpStatusFragment) : () -> Unit {
    override fun invoke() {
        viewModelHolder.dashboardViewModel.toggleRunEnabled()
    }
}
