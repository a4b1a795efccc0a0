package app.heater.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.heater.settings.AlarmSettingsFragment
import app.heater.settings.ReservePowerSettingsFragment
import app.heater.settings.SmartSettingsFragment
import app.heater.settings.SwitchSettingsFragment
import com.lorriro.smartv2.R

/**
 * Tabs are keyed by string resource ids, and list order sets page order.
 */
class TabStateAdapter(fragment: Fragment, private val tabIdList: List<Int>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        val tabId = tabIdList[position]
        // Any unrecognised id falls back to SmartSettingsFragment, so every position yields a
        // fragment.
        return when (tabId) {
            R.string.alarm_settings -> AlarmSettingsFragment()
            R.string.reserve_power_settings -> ReservePowerSettingsFragment()
            R.string.smart_settings -> SmartSettingsFragment()
            R.string.switch_settings -> SwitchSettingsFragment()
            else -> SmartSettingsFragment()
        }
    }
}
