/*
 * Gives a short vibration in the fragment's lifecycle scope, clears holiday mode through the
 * dashboard view model and closes the dialog.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

class HolidayModeRefreshAction(private val holidayFragment: StabilizerSmartSettingsFragment) : () -> Unit {

    override fun invoke() {
        holidayFragment.lifecycleScope.launch {
            holidayFragment.vibrateDeviceShort()
        }

        holidayFragment.dashboardViewModel.clearHolidayMode()

        holidayFragment.vgDialog.dismiss()
    }
}
