/*
 * Exposes the activity-scoped DeviceControlViewModel through the overridden viewModel property and
 * getDashboardViewModel, and gives the inherited usage tabs an EnergyPagerAdapter.
 */
package app.dashboard3

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerUsageTabFragment2
import app.tabs2.EnergyPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel

@AndroidEntryPoint
class DemoStabilizerPagerFragment : StabilizerUsageTabFragment2() {

    override val viewModel: DeviceControlViewModel by activityViewModels()

    fun getDashboardViewModel(): StabilizerDashboardViewModel {
        return viewModel
    }

    /**
     * A new adapter is built on each call, using whatever tabTitles holds in the base class at
     * that moment.
     */
    override fun createTabAdapter(): FragmentStateAdapter {
        return EnergyPagerAdapter(this, tabTitles)
    }
}
