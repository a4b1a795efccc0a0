/*
 * Gives the inherited settings tabs a SettingsPagerAdapter built from tabTitles, and returns the
 * activity-scoped DeviceControlViewModel as their dashboard view model, shared with the other
 * fragments of the same activity.
 */
package app.dashboard3

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerSettingsTabFragment
import app.tabs2.SettingsPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel

@AndroidEntryPoint
class DemoStabilizerTabsFragment : StabilizerSettingsTabFragment() {

    private val viewModel: DeviceControlViewModel by activityViewModels()

    override fun createTabAdapter(): FragmentStateAdapter {
        return SettingsPagerAdapter(this, tabTitles)
    }

    override fun getViewModel(): StabilizerDashboardViewModel {
        return viewModel
    }
}
