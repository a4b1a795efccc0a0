/*
 * Demo switch-settings screen that exposes the activity-scoped demo inverter dashboard view model
 * to the base fragment through the dashboardViewModel property.
 */
package app.dashboard.coachmark

import androidx.fragment.app.createViewModelLazy
import app.dashboard2.InverterDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterSwitchSettingsFragment : BaseHiltFragmentE() {

    /**
     * The view model is taken from the activity's store and factory, so this screen shares one
     * instance with the other demo screens.
     */
    val viewModel by createViewModelLazy(DemoInverterDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override val dashboardViewModel: InverterDashboardViewModel get() = viewModel

}
