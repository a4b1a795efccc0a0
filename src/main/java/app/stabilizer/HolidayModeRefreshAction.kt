package app.stabilizer

import kotlinx.coroutines.launch

class HolidayModeRefreshAction(private val holidayFragment: StabilizerSmartSettingsFragment) : () -> Unit {

    override fun invoke() {
        // The vibration runs in its own coroutine; the reset request and dismissal below do not
        // wait for it.
        o9.b.q(holidayFragment).launch {
            holidayFragment.vibrateDevice()
        }

        holidayFragment.dashboardViewModel.requestStatusReset()

        holidayFragment.vgDialog.dismiss()
    }
}
