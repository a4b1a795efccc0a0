/*
 * Builds inverter settings pages for a ViewPager2 from string resource IDs, one page per ID in
 * list order.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.inverter2.InverterReserveFragment
import app.inverter2.InverterSmartSettingsFragment
import app.inverter2.InverterSmartSettingsFragment2
import app.inverter2.InverterSmartSwitchSettingFragment
import com.lorriro.smartv2.R

class SettingsTabAdapter(
    fragment: Fragment,
    private val tabIdList: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        val settingsId = tabIdList[position]
        // The string resource ID acts as the page key. An ID with no branch here gets the smart
        // settings page, the same as R.string.smart_settings.
        return when (settingsId) {
            R.string.alarm_settings -> InverterSmartSettingsFragment2()
            R.string.reserve_power_settings -> InverterReserveFragment()
            R.string.smart_settings -> InverterSmartSettingsFragment()
            R.string.switch_settings -> InverterSmartSwitchSettingFragment()
            else -> InverterSmartSettingsFragment()
        }
    }
}
