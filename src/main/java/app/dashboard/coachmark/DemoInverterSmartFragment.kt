/*
 * Hands its parent the activity-scoped DemoInverterDashboardViewModel as its dashboard view model,
 * and supplies the adapter that builds its tabs.
 */
package app.dashboard.coachmark

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.InverterDashboardViewModel
import app.heater.tabs.TabStateAdapter
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel

class DemoInverterSmartFragment: BaseHiltFragmentB() {
    private val viewModel:DemoInverterDashboardViewModel by activityViewModels()
    override fun getDashboardViewModel(): InverterDashboardViewModel {
      return viewModel
    }

    /**
     * Passes this fragment as host and the parent's tabTitles, so the tab list follows whatever
     * titles the parent holds.
     */
    override fun createTabAdapter(): FragmentStateAdapter {
       return TabStateAdapter(this,tabTitles)
    }
}
