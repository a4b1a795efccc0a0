/*
 * Limit-set tab backed by the activity-scoped demo dashboard view model. Assignments to
 * dashboardViewModel are ignored, so the base class always reads that shared instance.
 */
package app.dashboard.plug

import androidx.fragment.app.activityViewModels
import app.dashboard2.PlugDashboardViewModel
import app.plug.ui.PlugLimitSetTabFragment
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel

class PlugHostFragment : PlugLimitSetTabFragment() {
    private val schedulerViewModel: DemoPlugDashboardViewModel by activityViewModels()

    override var dashboardViewModel: PlugDashboardViewModel
        get() = schedulerViewModel
        set(_) {}
}
