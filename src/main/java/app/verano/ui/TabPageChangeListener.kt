/*
 * Keeps the dashboard in step with the pager: each selected page sets the view model's
 * connectionState, with unknown positions treated like page 0, and checks the bottom-nav item at
 * the same index.
 */
package app.verano.ui

import androidx.viewpager2.widget.ViewPager2
import app.alert.UiAction
import com.lorriro.smart.view.heater.verano.VeranoDashboardFragment

class TabPageChangeListener(
    private val fragment: VeranoDashboardFragment,
): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val viewModel = fragment.viewModel
        viewModel.connectionState.value =
            when (position) {
                0 -> UiAction.Retry
                1 -> UiAction.Dismiss
                2 -> UiAction.Refresh
                else -> UiAction.Retry
            }
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
