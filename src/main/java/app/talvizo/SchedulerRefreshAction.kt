/*
 * Callback that asks the host fragment's dashboard view model to refresh.
 */
package app.talvizo

internal class SchedulerRefreshAction(private val host: TalviZoStatusFragment) : () -> Unit {
    override fun invoke() = host.dashboardViewModel.refresh()
}
