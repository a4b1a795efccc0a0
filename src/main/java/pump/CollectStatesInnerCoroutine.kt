/*
 * Suspends while it feeds every dashboard state into a fresh ChartUpdateCollector for this
 * fragment.
 */
package pump

suspend fun CollectStatesInnerCoroutine(
    fragment: PumpWaterConsumptionFragment
) {
    val dashboardViewModel = fragment.dashboardViewModel
    dashboardViewModel.dashboardState.collect(ChartUpdateCollector(fragment))
}
