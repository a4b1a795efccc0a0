package heater.ui

import app.dashboard.IrisDashboardData
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class HeaterStatusTabDashboardHandler(val fragment: HeaterStatusTabFragment) :
    FlowCollector<IrisDashboardData> {
    override suspend fun emit(value: IrisDashboardData) {
        // Runs before the assignment below, so this logs the previous state.
        Logger2.debug("HeaterStatusTabFragment", "dashboardData = ${fragment.heaterState}")
        fragment.heaterState = value.copy()
        // While the knob is being dragged, refreshUi is skipped, but the new state is still stored.
        if (!fragment.binding.temperatureView.dragging) {
            fragment.refreshUi()
        }
    }
}
