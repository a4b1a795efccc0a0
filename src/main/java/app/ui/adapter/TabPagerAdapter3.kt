/*
 * Supplies one fragment per entry of tabIdList, choosing the fragment by the string resource id
 * stored there.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stabilizer.EnergySettingsFragment
import app.stabilizer.StabilizerSmartSettingsFragment
import com.lorriro.smartv2.R

class TabPagerAdapter3(fragment: Fragment, private val tabIdList: List<Int>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        // Any id other than smart_settings and energy_settings falls back to
        // StabilizerSmartSettingsFragment. Example: with the list smart_settings, energy_settings,
        // position 1 yields EnergySettingsFragment.
        return when (tabIdList[position]) {
            R.string.smart_settings -> StabilizerSmartSettingsFragment()
            R.string.energy_settings -> EnergySettingsFragment()
            else -> StabilizerSmartSettingsFragment()
        }
    }
}
