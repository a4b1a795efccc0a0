/*
 * Supplies heater pages for a ViewPager2, choosing between the smart settings and the temperature
 * presets fragments by each tab's string resource id.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import heater.ui.HeaterSettingsFragment
import heater.ui.HeaterTemperaturePresetFragment
import com.lorriro.smartv2.R

class SmartSettingsTabAdapter(
    fragment: Fragment,
    private val tabIds: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIds.size

    override fun createFragment(position: Int): Fragment {
        // Ids other than the two known ones fall back to the settings page.
        return when (tabIds[position]) {
            R.string.smart_settings -> HeaterSettingsFragment()
            R.string.temperature_presets -> HeaterTemperaturePresetFragment()
            else -> HeaterSettingsFragment()
        }
    }
}
