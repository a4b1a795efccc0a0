/*
 * Supplies ViewPager2 pages from tabIdList, a list of string resource ids, and creates a new
 * fragment for each page: the fan group page for fan_group, and the fan list page for fan_list or
 * any other id.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fan.imagina.ImaginaFanListFragment
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R

class FanGroupPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Must be assigned before the pager first asks for its item count, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabIdList: List<Int>

    override fun getItemCount(): Int = tabIdList.size

    override fun createFragment(position: Int): Fragment {
        return when (tabIdList[position]) {
            R.string.fan_group -> ImaginaFanGroupFragment()
            R.string.fan_list -> ImaginaFanListFragment()
            else -> ImaginaFanListFragment()
        }
    }

}
