/*
 * Callback that confirms holiday mode by ending it on the view model and dismissing vgDialog.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConfirmHolidayModeAction(
    private val fragment: HeaterSettingsFragment
) : Function0<Unit> {
    override fun invoke() {
        // launch returns at once, so the mode ends and the dialog closes without waiting for this
        // coroutine.
        fragment.lifecycleScope.launch { holidayModeConfirmCoroutine(fragment) }
        fragment.dashboardViewModel.endHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
