/*
 * Smart tab backed by the activity-scoped demo dashboard view model. Its dashboardViewModel setter
 * is a no-op, so the base class always sees that shared instance.
 */
package app.dashboard.plug

import androidx.fragment.app.activityViewModels
import app.dashboard2.PlugDashboardViewModel
import app.plug.ui.PlugSmartTabFragment
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel

class PlugScheduleFragment : PlugSmartTabFragment() {

    private val viewModel: DemoPlugDashboardViewModel by activityViewModels()

    override var dashboardViewModel: PlugDashboardViewModel
        get() = viewModel
        set(_) {}
}
