package app.hilt.fragment

import androidx.fragment.app.activityViewModels
import app.dashboard2.PumpDashboardViewModel
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel
import pump.PumpUsageTabFragment

/** The usage tab of the demo pump dashboard (the demo pager's last page); it reads the demo activity's view model. */
class DemoPumpUsageTabFragment : PumpUsageTabFragment() {
    private val demoViewModel: DemoPumpDashboardViewModel by activityViewModels()

    override fun getViewModel(): PumpDashboardViewModel = demoViewModel
}
