/*
 * Connects the smart-tab pager to the demo dashboard. The activity-scoped demo view model is
 * returned as the dashboard view model, and the tab adapter is built from this fragment and its
 * tab titles.
 */
package app.heater.fragment

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.SmartTabAdapter
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel

internal class CoachMarkPagerFragment : HiltFragmentBaseC() {

    /**use activity-scoped viewModels to have activity-scoped viewModel data*/
    private val viewModel: DemoHeaterDashboardViewModel by activityViewModels()

    override fun getDashboardViewModel(): HeaterDashboardViewModel = viewModel

    override fun createTabAdapter(): FragmentStateAdapter {
        return SmartTabAdapter(
            fragment = this,
            tabIds = tabTitles
        )
    }

}
