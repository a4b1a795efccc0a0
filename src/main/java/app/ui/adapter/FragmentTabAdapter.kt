/*
 * Feeds a ViewPager2 from fragments added in order, keeping one title per page at the same index.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentTabAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private val fragmentList = mutableListOf<Fragment>()
    val titles = mutableListOf<String>()

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position indexes both lists, so addFragment must run before the pager asks for pages.
        return fragmentList[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titles.add(title)
    }
}
