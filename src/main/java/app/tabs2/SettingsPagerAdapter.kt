/*
 * Feeds a ViewPager2 the settings pages, one per string resource id in the given list, in list
 * order.
 */
package app.tabs2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lorriro.smartv2.R

import app.dashboard3.DemoStabilizerSmartSettingsFragment
import app.dashboard3.SolarTariffFragment

class SettingsPagerAdapter(
    fragment: Fragment,
    private val tabIdList: List<Int>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabIdList.size

    /**
     * Only energy_settings yields SolarTariffFragment; smart_settings and any other id both yield
     * a new DemoStabilizerSmartSettingsFragment. A position at or beyond the list size makes the
     * lookup throw.
     */
    override fun createFragment(position: Int): Fragment = when (tabIdList[position]) {
        R.string.smart_settings -> DemoStabilizerSmartSettingsFragment()
        R.string.energy_settings -> SolarTariffFragment()
        else -> DemoStabilizerSmartSettingsFragment()
    }
}
