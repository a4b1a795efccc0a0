/*
 * Collects the dashboard view model's read-only state and hands every emission to a new
 * PlugDashboardCollector.
 */
package app.plug.ui

class PlugStatusFlowCollector(
    private val fragment: PlugStatusFragment
) {

    suspend operator fun invoke() {
        fragment.dashboardViewModel.dashboardStateReadOnly.collect(
            collector = PlugDashboardCollector(fragment)
        )
    }
}
