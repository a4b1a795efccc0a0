/*
 * Starts handleDayTimeLoadUsage on the fragment's lifecycle scope, then closes the day-time load
 * usage dialog and flips the setting with toggleDayTimeLoadUsage; the coroutine is cancelled if
 * the lifecycle is destroyed.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DismissSheetAndRefreshAction(private val fragment: InverterReserveFragment) : () -> Unit {
    override fun invoke() {
        val currentFragment = fragment
        currentFragment.lifecycleScope.launch {
            currentFragment.handleDayTimeLoadUsage()
        }
        currentFragment.dayTimeLoadUsageDialog.dismiss()
        currentFragment.dashboardViewModel.toggleDayTimeLoadUsage()
    }
}
