package app.heater.fragment

import androidx.fragment.app.activityViewModels
import app.dashboard2.BaseDashboardViewModel
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel

internal class SchedulerSetupFragment : HiltFragmentBaseB() {

    //use activity-scoped viewModels to have activity-scoped viewModel data
    private val viewModel: DemoHeaterDashboardViewModel by activityViewModels()

    fun getDashboardViewModel(): HeaterDashboardViewModel = viewModel

    /**
     * This is the same instance as getDashboardViewModel, so both base views act on one
     * activity-scoped model.
     */
    override fun createDashboardViewModel(): BaseDashboardViewModel = viewModel
}
