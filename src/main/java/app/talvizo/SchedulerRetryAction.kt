/*
 * Retry callback that triggers the same dashboard view model refresh as the refresh action.
 */
package app.talvizo

internal class SchedulerRetryAction(private val host: TalviZoStatusFragment) : () -> Unit {
    override fun invoke() = host.dashboardViewModel.refresh()
}
