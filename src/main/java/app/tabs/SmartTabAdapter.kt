/*
 * Supplies ViewPager2 pages from a list of string resource ids, one page per id, where each id
 * picks the fragment type.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.heater.fragment.SchedulerSetupFragment
import app.heater.fragment.SettingsFragment2
import com.lorriro.smartv2.R

class SmartTabAdapter(
    fragment: Fragment,
    @JvmField val tabIds: List<Int>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabIds.size

    /**
     * Builds a new fragment on each call. smart_settings and any unlisted id both get
     * SchedulerSetupFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (tabIds[position]) {
            R.string.temperature_presets -> SettingsFragment2()
            R.string.smart_settings -> SchedulerSetupFragment()

            else -> SchedulerSetupFragment()
        }
    }
}
