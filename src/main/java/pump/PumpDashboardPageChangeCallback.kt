package pump

import androidx.viewpager2.widget.ViewPager2
import com.lorriro.smart.view.pump.PumpDashboardFragment

/** Viewpager page listener: stores the page type for the selected page and checks the matching bottom-nav item. */
class PumpDashboardPageChangeCallback(
    private val fragment: PumpDashboardFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Positions 1 to 3 map to Second through Fourth. Position 0 and anything else map to
        // First.
        fragment.dashboardViewModel.connectionState.value = when (position) {
            1 -> PageType.Second
            2 -> PageType.Third
            3 -> PageType.Fourth
            else -> PageType.First
        }
        // The position must index an existing menu item.
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
