/*
 * Sends each connection state the view model emits to a ConnectionIconCollector for this fragment.
 */
package app.talvizo

suspend fun collectConnectionIconInner(statusFragment: TalviZoStatusFragment) {

    statusFragment.dashboardViewModel.connectionState.collect(ConnectionIconCollector(statusFragment))
}
