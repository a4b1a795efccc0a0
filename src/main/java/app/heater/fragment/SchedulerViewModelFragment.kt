/*
 * Exposes the activity-scoped demo dashboard view model through getViewModel, so this fragment
 * reads the same instance as its sibling fragments.
 */
package app.heater.fragment

import androidx.fragment.app.activityViewModels
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel

internal class SchedulerViewModelFragment : HiltFragmentBase2() {

    private val demoViewModel: DemoHeaterDashboardViewModel by activityViewModels()

    override val getViewModel: HeaterDashboardViewModel get() = demoViewModel
}
