/*
 * Keeps the view model's tab state and the checked bottom navigation item in step with the page
 * the pager selects.
 */
package app.stabilizer

import androidx.viewpager2.widget.ViewPager2
import app.state2.SessionState
import com.lorriro.smart.view.stabilizer.StabilizerDashboardFragment

class DashboardPageChangeListener(
    val fragment: StabilizerDashboardFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Pages 0 to 3 map to Suspended, Inactive, Active and Closed, and any other position falls
        // back to Suspended; for example, page 2 sets Active.
        val connectionState = when (position) {
            0 -> SessionState.Suspended
            1 -> SessionState.Inactive
            2 -> SessionState.Active
            3 -> SessionState.Closed
            else -> SessionState.Suspended
        }

        fragment.getViewModel().tabStateFlow.value = connectionState
        fragment.binding.bottomNav.getMenu().getItem(position).isChecked = true
    }
}
