/*
 * Yes-button action that launches a vibration coroutine without waiting for it, asks the view
 * model to end holiday mode, then dismisses the shared dialog.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class HolidayModeConfirmAction(private val fragment: HeaterSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch { fragment.HolidayModeDialogCoroutine() }
        fragment.dashboardViewModel.endHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
