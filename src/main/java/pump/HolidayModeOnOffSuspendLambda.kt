package pump

import app.base.BaseFragment

/** Runs [BaseFragment.vibrateDeviceShort], resets the dashboard, then dismisses the dialog. */
class HolidayModeOnOffSuspendLambda(
    private val fragment: PumpSmartSettingsFragment
) {
    suspend fun run() {
        // Dismissal waits until both the vibration call and the dashboard reset have returned.
        BaseFragment.vibrateDeviceShort(fragment)
        fragment.dashboardViewModel.endHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
