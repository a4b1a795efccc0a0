/*
 * Confirms ending holiday mode with a short vibration, then closes the dialog.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

internal suspend fun PlugSmartTabFragment.holidayModeConfirm() {
    vibrateDeviceShort()
    dashboardViewModel.endHolidayMode()
    vgDialog.dismiss()
}
