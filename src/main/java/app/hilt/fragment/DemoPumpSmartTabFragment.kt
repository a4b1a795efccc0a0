package app.hilt.fragment

import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard2.PumpDashboardViewModel
import app.pager.SettingsPagerAdapter
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPumpDashboardViewModel

/**
 * The smart tab of the demo pump dashboard; HiltPumpSmartTabFragment injects it. Its pages come
 * from the demo pager (the demo smart settings). It reads the demo activity's view model.
 */
class DemoPumpSmartTabFragment : HiltPumpSmartTabFragment() {
    private val demoViewModel: DemoPumpDashboardViewModel by activityViewModels()

    override fun getViewModel(): PumpDashboardViewModel = demoViewModel

    override fun createTabAdapter(): FragmentStateAdapter =
        SettingsPagerAdapter(this, listOf(R.string.smart_settings, R.string.pump_auto_settings))
}
