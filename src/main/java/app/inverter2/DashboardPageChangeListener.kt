/*
 * Keeps the dashboard's tab state and bottom navigation in step with the pager: each page
 * selection maps the position to a DeviceState, publishes it on tabStateFlow and checks the
 * matching menu item.
 */
package app.inverter2

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorriro.smart.view.inverter.InverterDashboardFragment
import app.alerts.DeviceState

class DashboardPageChangeListener(private val fragment: InverterDashboardFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val currentFragment = fragment
        val viewModel = currentFragment.dashboardViewModel
        // Positions 1 and 2 depend on isSolarInverter; for example, position 2 gives Ready on a
        // solar inverter and Unknown otherwise, while 0 and any position past 3 give Failed.
        val newState = when (position) {
            0 -> DeviceState.Failed
            1 -> if (currentFragment.isSolarInverter) DeviceState.Loading else DeviceState.Ready
            2 -> if (currentFragment.isSolarInverter) DeviceState.Ready else DeviceState.Unknown
            3 -> DeviceState.Unknown
            else -> DeviceState.Failed
        }
        viewModel.tabStateFlow.value = newState
        // The menu item at the pager position is checked, so the menu needs at least as many items
        // as the pager has pages.
        val binding = currentFragment.binding
        (binding.bodyView as BottomNavigationView).menu.getItem(position).isChecked = true
    }
}
