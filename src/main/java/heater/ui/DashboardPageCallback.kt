/*
 * Keeps the view model's sendStateFlow and the checked bottom navigation item in step with the
 * page the ViewPager2 selects.
 */
package heater.ui

import androidx.viewpager2.widget.ViewPager2
import app.alert.ScanPhase
import com.lorriro.smart.view.heater.iris.HeaterDashboardFragment

class DashboardPageCallback(private val fragment: HeaterDashboardFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Pages 0 to 3 map to ScanPhase values. Any other position falls back to Succeeded, the
        // same value as page 0.
        fragment.dashboardViewModel.sendStateFlow.value = when (position) {
            0 -> ScanPhase.Succeeded
            1 -> ScanPhase.Loading
            2 -> ScanPhase.Ready
            3 -> ScanPhase.Failed
            else -> ScanPhase.Succeeded
        }

        // Assumes the bottom navigation menu has an item at every page position.
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
