package app.fan.bldc

import kotlinx.coroutines.launch

class HolidayModeOnOffAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        val fragment = fragment
        fragment.getLifecycleScope().launch {
            vibrateDeviceShort(fragment)
        }
        // The schedule is cleared before the dialog closes, after vibration starts.
        fragment.dashboardViewModel.clearSchedule()
        fragment.getVgDialog().dismiss()
    }
}
