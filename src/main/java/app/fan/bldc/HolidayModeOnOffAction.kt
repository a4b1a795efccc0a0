/*
 * A dialog action that vibrates briefly, clears holiday mode through the view model and then
 * dismisses the dialog.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment.Companion.vibrateDeviceShort
import kotlinx.coroutines.launch

class HolidayModeOnOffAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        val fragment = fragment
        // The vibration is launched separately, so clearing and dismissing do not wait for it.
        fragment.lifecycleScope.launch {
            vibrateDeviceShort(fragment)
        }
        fragment.dashboardViewModel.clearHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
