/*
 * Demo smart-settings screen that gives the base fragment the activity-scoped demo inverter
 * dashboard view model through getDashboardViewModel().
 */
package app.dashboard.coachmark

import androidx.fragment.app.createViewModelLazy
import app.dashboard2.InverterDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterSmartSettingsFragment : BaseHiltFragmentD() {
    /**
     * The store, extras and factory all come from the activity, so this fragment shares one view
     * model instance with its sibling screens.
     */
    val viewModel by createViewModelLazy(DemoInverterDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun getDashboardViewModel(): InverterDashboardViewModel = viewModel

}
