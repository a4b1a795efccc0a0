/*
 * Supplies ViewPager2 with one settings fragment per tab, in the order of tabIdList. Each
 * position's string resource id selects the fragment type, and any unmatched id falls back to the
 * smart settings fragment.
 */
package app.heater.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.coachmark.DemoInverterSwitchSettingsFragment
import app.dashboard.coachmark.DemoInverterSmartSettingsFragment
import app.dashboard.coachmark.DemoInverterAlarmSettingsFragment
import app.dashboard.coachmark.DemoInverterReserveFragment
import com.lorriro.smartv2.R

class TabStateAdapter(fragment: Fragment, private val tabIdList: List<Int>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    /**
     * FragmentStateAdapter may call this again whenever a page is recreated, so it returns a new
     * instance each time. For example, with tabIdList [alarm_settings, smart_settings], the count
     * is 2 and position 1 yields a DemoInverterSmartSettingsFragment.
     */
    override fun createFragment(position: Int): Fragment {
        val tabId = tabIdList[position]
        return when (tabId) {
            R.string.alarm_settings -> DemoInverterAlarmSettingsFragment()
            R.string.reserve_power_settings -> DemoInverterReserveFragment()
            R.string.smart_settings -> DemoInverterSmartSettingsFragment()
            R.string.switch_settings -> DemoInverterSwitchSettingsFragment()
            else -> DemoInverterSmartSettingsFragment()
        }
    }
}
