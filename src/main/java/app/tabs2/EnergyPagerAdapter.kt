/*
 * Feeds a ViewPager2 one fragment per entry of a list of string resource ids, picking the fragment
 * type from the id at each position. The page count and order come straight from the list.
 */
package app.tabs2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.stabilizer.EnergyChartFragment

import com.lorriro.smartv2.R

import app.dashboard3.DemoStabilizerBaseFragment
import app.dashboard3.ViewModelFragment

class EnergyPagerAdapter(
    fragment: Fragment, private val tabIdList: List<Int>
) : FragmentStateAdapter(fragment) {

    /**
     * The constructor's list alone decides how many tabs exist and in what order.
     */
    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        // Ids other than the two listed fall through to EnergyChartFragment; each call builds a
        // new fragment, as FragmentStateAdapter expects.
        return when (tabIdList[position]) {
            R.string.energy -> ViewModelFragment()                // Energy tab
            R.string.usage -> DemoStabilizerBaseFragment()        // Usage tab
            else -> EnergyChartFragment()
        }
    }
}
