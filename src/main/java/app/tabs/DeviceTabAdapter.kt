/*
 * Supplies ViewPager2 pages from a list of string resource ids, one page per id, where each id
 * picks the fragment type.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.heater.fragment.ResultFragment
import app.heater.fragment.SchedulerViewModelFragment
import com.lorriro.smartv2.R

class DeviceTabAdapter(
    fragment: Fragment,
    @JvmField val tabIds: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabIds.size

    /**
     * Builds a new fragment on each call. energy_consumption and any unlisted id both get
     * SchedulerViewModelFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (tabIds[position]) {
            R.string.heater_usage -> ResultFragment()
            R.string.energy_consumption -> SchedulerViewModelFragment()

            else -> SchedulerViewModelFragment()
        }
    }
}
