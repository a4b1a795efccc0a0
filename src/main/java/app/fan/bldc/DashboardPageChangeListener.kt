/*
 * Keeps the dashboard view model's connection state and the bottom navigation in step with the
 * page the pager selects.
 */
package app.fan.bldc

import androidx.viewpager2.widget.ViewPager2
import app.ui.state.SetupStep
import com.lorriro.smart.view.fan.bldc.BldcDashboardFragment

class DashboardPageChangeListener(private val fragment: BldcDashboardFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Pages 0 to 3 map to Progress, Cancel, Complete and Start; any other position falls back
        // to Progress.
        val state = when (position) {
            0 -> SetupStep.Progress
            1 -> SetupStep.Cancel
            2 -> SetupStep.Complete
            3 -> SetupStep.Start
            else -> SetupStep.Progress
        }
        fragment.dashboardViewModel.connectionState.value = state

        // Sync bottom nav selection with swipe
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
