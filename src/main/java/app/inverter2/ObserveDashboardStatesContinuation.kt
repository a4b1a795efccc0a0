package app.inverter2

/**
 * Coroutine continuation for observeDashboardStates function.
 */
suspend fun InverterReserveFragment.observeDashboardStatesContinuation() {
    // Each call creates a new DayTimeUsageCollector bound to this fragment.
    dashboardViewModel.deviceStateFlow.collect(DayTimeUsageCollector(this))
}
