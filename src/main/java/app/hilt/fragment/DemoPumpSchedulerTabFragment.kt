package app.hilt.fragment

import androidx.fragment.app.activityViewModels
import app.dashboard2.PumpDashboardViewModel
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel

/** The scheduler tab of the demo pump dashboard; HiltPumpSchedulerTabFragment injects it. It reads the demo activity's view model. */
class DemoPumpSchedulerTabFragment : HiltPumpSchedulerTabFragment() {
    private val demoViewModel: DemoPumpDashboardViewModel by activityViewModels()

    override fun getDashboardViewModel(): PumpDashboardViewModel = demoViewModel
}
