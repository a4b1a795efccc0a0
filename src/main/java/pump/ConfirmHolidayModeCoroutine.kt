package pump

import app.base.BaseFragment

/**
 * Confirms the holiday-mode edit on the dashboard view model and closes the dialog.
 */
internal suspend fun PumpSmartSettingsFragment.confirmHolidayModeCoroutine() {
    BaseFragment.vibrateDeviceShort(this)
    // The dashboard resets while the dialog is still showing; dismissal comes last.
    dashboardViewModel.endHolidayMode()
    vgDialog.dismiss()
}
