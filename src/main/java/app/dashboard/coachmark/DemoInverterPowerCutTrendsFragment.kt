/*
 * Returns the activity-scoped DemoInverterDashboardViewModel as the parent's dashboard view model,
 * so this screen shares the one instance held by its host activity.
 */
package app.dashboard.coachmark

import androidx.fragment.app.activityViewModels
import app.dashboard2.InverterDashboardViewModel
import app.inverter2.PowerCutTrendsFragment
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterPowerCutTrendsFragment : PowerCutTrendsFragment(){
    private val viewModel: DemoInverterDashboardViewModel by activityViewModels()
    override fun getDashboardViewModel(): InverterDashboardViewModel {
        return viewModel
    }
}
