/*
 * Builds one page per string-resource id in tabIdList, mapping the heater usage id and the energy
 * consumption id to their heater fragments and every other id to EnergyChartFragment.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stabilizer.EnergyChartFragment
import heater.ui.HeaterUsageFragment
import heater.ui.HeaterEnergyConsumptionFragment
import com.lorriro.smartv2.R

class TabPagerAdapter4(
    fragment: Fragment, val tabIdList: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        return when (tabIdList[position]) {
            R.string.heater_usage -> HeaterUsageFragment()
            R.string.energy_consumption -> HeaterEnergyConsumptionFragment()
            else -> EnergyChartFragment()
        }
    }

}
