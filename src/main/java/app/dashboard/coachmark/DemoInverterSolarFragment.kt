/*
 * Demo solar screen that exposes the activity-scoped demo inverter dashboard view model to the
 * base fragment through the dashboardViewModel property.
 */
package app.dashboard.coachmark

import androidx.fragment.app.createViewModelLazy
import app.dashboard2.InverterDashboardViewModel
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterSolarFragment : BaseHiltFragmentF() {
    /**
     * Scoped to the activity's store, so it resolves to the same instance the other demo screens
     * use.
     */
    val viewModel by createViewModelLazy(DemoInverterDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override val dashboardViewModel: InverterDashboardViewModel get() = viewModel
    /**
     * Empty override, so nothing extra runs when the base fragment reports that setup is complete.
     */
    override fun onSetupComplete() {

    }

}
