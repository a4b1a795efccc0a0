/*
 * Feeds its parent the activity-scoped DemoInverterDashboardViewModel, so reserve data comes from
 * the activity's shared instance.
 */
package app.dashboard.coachmark

import androidx.fragment.app.activityViewModels
import app.dashboard2.InverterDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterReserveFragment:BaseHiltFragmentC() {
    private  val viewModel4: DemoInverterDashboardViewModel by activityViewModels()
override fun getDashboardViewModel(): InverterDashboardViewModel {
    return viewModel4
}
}
