/*
 * Mirrors pager page changes into the shared view model's connection state and the bottom-nav
 * selection, using the page index for both.
 */
package app.plug.ui

import androidx.viewpager2.widget.ViewPager2
import app.connection.SetupState
import com.lorriro.smart.view.plug.PlugDashboardFragment

class DashboardPageChangeListener(private val fragment: PlugDashboardFragment):ViewPager2.OnPageChangeCallback(){
    override fun onPageSelected(position: Int) {
        // Only indexes 1 to 3 have their own state; 0 and any other index fall to Failed.
        val connectionState = when (position) {
            1 -> SetupState.Loading
            2 -> SetupState.Completed
            3 -> SetupState.Started
            else -> SetupState.Failed
        }
        fragment.sharedViewModel().connectionState.value = connectionState
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
