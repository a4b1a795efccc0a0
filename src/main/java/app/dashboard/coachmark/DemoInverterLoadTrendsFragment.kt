/*
 * Answers the parent's request for a dashboard view model with the activity-scoped
 * DemoInverterDashboardViewModel, so these trends read the same instance as the activity's other
 * fragments.
 */
package app.dashboard.coachmark

import androidx.fragment.app.activityViewModels
import app.dashboard2.InverterDashboardViewModel
import app.inverter2.LoadTrendsFragment
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterLoadTrendsFragment : LoadTrendsFragment() {
    private val viewModel2:DemoInverterDashboardViewModel by activityViewModels()
    override fun getDashboardViewModel(): InverterDashboardViewModel {
        return viewModel2
    }
}
