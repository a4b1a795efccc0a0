package app.hilt.fragment

import androidx.fragment.app.activityViewModels
import app.dashboard2.PumpDashboardViewModel
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel

/** The status tab of the demo pump dashboard; HiltPumpStatusFragment injects it. It reads the demo activity's view model. */
class DemoPumpStatusFragment : HiltPumpStatusFragment() {
    override val viewModel: PumpDashboardViewModel by activityViewModels<DemoPumpDashboardViewModel>()
}
