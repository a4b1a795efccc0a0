package app.plug.ui

/**
 * Asks the status fragment's dashboard view model for a status request.
 */
internal class DashboardRefreshAction(private val fragment: PlugStatusFragment) : () -> Unit {
    override fun invoke() {
        // Returns at once; nothing is returned or awaited here.
        fragment.dashboardViewModel.togglePower()
    }
}
