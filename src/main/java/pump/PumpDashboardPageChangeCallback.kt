package pump

import androidx.viewpager2.widget.ViewPager2
import com.lorriro.smart.view.pump.PumpDashboardFragment
import status.ConnectionStatus

/** Viewpager page listener: stores the page type for the selected page and checks the matching bottom-nav item. */
class PumpDashboardPageChangeCallback(
    private val fragment: PumpDashboardFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Positions 1 to 3 map to Wifi (smart), Info (scheduler) and Tab (usage). Position 0 and
        // anything else map to Ble (status).
        fragment.viewModel.connectionState.value = when (position) {
            1 -> ConnectionStatus.Wifi
            2 -> ConnectionStatus.Info
            3 -> ConnectionStatus.Tab
            else -> ConnectionStatus.Ble
        }
        // The position must index an existing menu item.
        fragment.binding.bottomNav.menu.getItem(position).isChecked = true
    }
}
