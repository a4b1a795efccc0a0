package app.talvizo

import app.base.vibrateDeviceShort

/**
 * Coroutine run after the holiday mode edit is confirmed on the smart tab.
 */
class HolidayModeConfirmCoroutine(private val tab: TalviZoSmartTabFragment) {

    suspend fun run() {
        tab.vibrateDeviceShort()
        tab.dashboardViewModel.endHolidayMode()
        // The dialog closes only after the reset request has been issued.
        tab.vgDialog.dismiss()
    }
}
