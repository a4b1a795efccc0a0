/*
 * Dialog callback that closes the holiday mode dialog, toggles holiday mode, then runs follow-up
 * work.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DashboardRefreshAction(private val fragment: InverterSmartSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.holidayModeDialog.dismiss()
        fragment.dashboardViewModel.toggleHolidayMode()
        // Tied to the fragment's lifecycle, so the work is cancelled when it is destroyed.
        fragment.lifecycleScope.launch {
            fragment.runHolidayModeCoroutine()
        }
    }
}
