/*
 * Supplies one fragment per tab for a ViewPager2, picking either the energy chart or the
 * stabilizer usage tab from the string resource id at that position.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.stabilizer.EnergyChartFragment
import app.stabilizer.StabilizerUsageTabFragment
import com.lorriro.smartv2.R

class EnergyTabAdapter(
    fragment: Fragment,
    private val tabIds: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabIds.size

    override fun createFragment(position: Int): Fragment {
        // Any id other than energy or usage falls back to the energy chart, so an unknown tab
        // still shows a page.
        return when (tabIds[position]) {
            R.string.energy -> EnergyChartFragment()
            R.string.usage -> StabilizerUsageTabFragment()
            else -> EnergyChartFragment()
        }
    }
}
