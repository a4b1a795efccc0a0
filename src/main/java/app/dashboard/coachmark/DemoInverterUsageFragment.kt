/*
 * Shows the demo inverter's usage screen, backed by a DemoInverterDashboardViewModel taken from
 * the activity's store and holding two trend tabs.
 */
package app.dashboard.coachmark

import androidx.fragment.app.createViewModelLazy
import app.dashboard2.InverterDashboardViewModel
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterUsageFragment: BaseHiltFragmentH() {
    /**
     * Built from the activity's ViewModelStore, factory and extras, so this screen and the trend
     * tabs it adds share one view model instance.
     */
    val viewModel by createViewModelLazy(DemoInverterDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override val dashboardViewModel: InverterDashboardViewModel get() = viewModel

    /**
     * Tabs appear in insertion order, Load Trends first. Each call creates new child fragment
     * instances.
     */
    override fun setupTabs() {
        getTabAdapter().addFragment(DemoInverterLoadTrendsFragment(), getString(R.string.load_trends))
        getTabAdapter().addFragment(DemoInverterPowerCutTrendsFragment(), getString(R.string.power_cut_trends))
    }
}
