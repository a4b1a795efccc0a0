/*
 * Supplies ViewPager2 pages from a fixed list of string resource ids given at construction. It
 * creates a new auto settings page for pump_auto_settings, and a new smart settings page for
 * smart_settings or any other id.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import pump.PumpAutoSettingsFragment
import pump.PumpSmartSettingsFragment
import com.lorriro.smartv2.R

class SettingsPagerAdapter(fragment: Fragment, private val tabIdList: List<Int>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        return when (tabIdList[position]) {
            R.string.pump_auto_settings -> PumpAutoSettingsFragment()
            R.string.smart_settings -> PumpSmartSettingsFragment()
            else -> PumpSmartSettingsFragment()
        }
    }
}
