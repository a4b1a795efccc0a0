package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lorriro.smartv2.R

import pump.PumpUsageFragment
import pump.PumpWaterConsumptionFragment

class UsagePagerAdapter(fragment: Fragment, private val tabIdList: List<Int>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tabIdList.size;
    }

    override fun createFragment(position: Int): Fragment {
        // Each string resource id selects a page; an id matched by neither branch falls back to
        // PumpWaterConsumptionFragment instead of failing.
        return when (tabIdList[position]) {
            R.string.pump_usage ->  PumpUsageFragment();
            R.string.water_consumption ->  PumpWaterConsumptionFragment();
            else -> {
                PumpWaterConsumptionFragment();
            };
        }
    }
}
