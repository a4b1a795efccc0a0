/*
 * Runs an OtaStateEmitter over the view model's OTA state flow, returning at once if that flow is
 * null.
 */
package app.base

class OtaUpdateStateCollector(private val dashboardActivity: DashboardBaseActivity) {

    suspend fun collectOtaUpdateState() {
        val stateFlow = dashboardActivity.dashboardViewModel.stateFlow ?: return
        stateFlow.collect(OtaStateEmitter(dashboardActivity))
    }

}
