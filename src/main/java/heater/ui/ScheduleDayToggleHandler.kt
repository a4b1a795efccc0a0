package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Flips the flag at index 12 of the selected schedule string ('1' or '3'
 * become '0', anything else becomes '1') and sends the updated schedule.
 */
class ScheduleDayToggleHandler(
    private val dashboard: HeaterSchedulerTabFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        dashboard.lifecycleScope.launch { HeaterSchedulerSwitchCoroutine(dashboard)() }
        // Throws if the schedule string is shorter than 13 characters.
        val currentDay = dashboard.pendingLabels!![index][12]
        val flippedBit = when (currentDay) {
            '1' -> '0'
            '3' -> '0'
            else -> '1'
        }
        // Only character 12 changes, e.g. '3' becomes '0'; the rest of the string is sent as is.
        val toCommand = StringBuilder(
            dashboard.pendingLabels!![index].toString()
        ).apply { this[12] = flippedBit }.toString()
        dashboard.dashboardViewModel.turnOnOffSchedule(toCommand)
    }
}
