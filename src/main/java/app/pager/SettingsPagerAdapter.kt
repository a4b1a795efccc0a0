package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lorriro.smartv2.R

import pump.PumpAutoSettingsFragment
import app.hilt.fragment.DemoPumpSmartSettingsFragment

class SettingsPagerAdapter(fragment: Fragment, private val tabIdList: List<Int>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tabIdList.size;
    }

    override fun createFragment(position: Int): Fragment {
        // Tabs are keyed by string resource ids, so list order sets page order; any unmatched id
        // still yields DemoPumpSmartSettingsFragment.
        return when (tabIdList[position]) {
            R.string.smart_settings ->  DemoPumpSmartSettingsFragment();
            R.string.pump_auto_settings ->  PumpAutoSettingsFragment();
            else -> {
                DemoPumpSmartSettingsFragment();
            };
        }
    }
}
