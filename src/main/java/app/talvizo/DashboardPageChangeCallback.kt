package app.talvizo

import androidx.viewpager2.widget.ViewPager2
import com.lorriro.smart.view.talvizo.TalviZoDashboardFragment
import app.device.status.PairingResult

// Keeps the view model state and the bottom navigation in sync with the shown page
class DashboardPageChangeCallback(private val fragment: TalviZoDashboardFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(i: Int) {
        // Only page 1 maps to Success. Page 0 and any other position map to Failure.
        val state = when (i) {
            0 -> PairingResult.Failure
            1 -> PairingResult.Success
            else -> PairingResult.Failure
        }
        fragment.viewModel.communicationStateFlow.value = state
        // Page positions are used directly as bottom navigation item indexes.
        fragment.binding.bottomNav.menu.getItem(i).isChecked = true
    }
}
