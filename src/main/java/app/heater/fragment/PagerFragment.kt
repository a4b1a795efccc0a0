/*
 * Gives the base class a DeviceTabAdapter built over this fragment and its tabTitles, and binds
 * sharedViewModel to the demo dashboard view model scoped to the host activity.
 */
package app.heater.fragment

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tabs.DeviceTabAdapter
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel

@AndroidEntryPoint
class PagerFragment : HiltFragmentBaseG() {
    override val sharedViewModel: DemoHeaterDashboardViewModel by activityViewModels()

    override fun createTabAdapter(): FragmentStateAdapter {
        return DeviceTabAdapter(this, tabTitles)
    }
}
