/*
 * Vibrates briefly, tells the view model to end holiday mode, then dismisses the fragment's
 * dialog.
 */
package app.plug.ui

import app.base.BaseFragment

class HolidayModeConfirmCoroutine(private val fragment: PlugSmartTabFragment) {

    suspend fun run() {
        fragment.apply {
            BaseFragment.vibrateDeviceShort(fragment)
            dashboardViewModel.endHolidayMode()
            vgDialog.dismiss()
        }
    }
}
