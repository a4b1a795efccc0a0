package app.stabilizer

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class HolidayModeRefreshAction(private val holidayFragment: StabilizerSmartSettingsFragment) : () -> Unit {

    override fun invoke() {
        // The vibration runs in its own coroutine; the reset request and dismissal below do not
        // wait for it.
        holidayFragment.lifecycleScope.launch {
            holidayFragment.vibrateDevice()
        }

        holidayFragment.dashboardViewModel.requestStatusReset()

        holidayFragment.vgDialog.dismiss()
    }
}
