/*
 * Vibrates briefly, clears holiday mode through the view model, then dismisses the dialog.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import kotlinx.coroutines.launch

class HolidayConfirmAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            BaseFragment.vibrateDeviceShort(fragment)
        }
        // The vibration is launched, not awaited, so clearing starts right away.
        fragment.dashboardViewModel.clearHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
