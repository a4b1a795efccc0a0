/*
 * Gives a ViewPager2 one fragment page per string resource id in tabIdList. The light id gets the
 * light schedule fragment, and every other id, including fan, gets the scheduler fragment.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fan.bldc.BldcGladoFanLightScheduleFragment
import app.fan.bldc.BldcSchedulerFragment
import com.lorriro.smartv2.R

class TabPagerAdapter2(
    fragment: Fragment,
    val tabIdList: MutableList<Int>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        return when (tabIdList[position]) {
            R.string.light -> BldcGladoFanLightScheduleFragment()
            R.string.fan -> BldcSchedulerFragment()
            else -> BldcSchedulerFragment()
        }
    }
}
