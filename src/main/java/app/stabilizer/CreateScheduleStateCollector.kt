/*
 * Copies each dashboard state emission into the schedule fragment while it is at least started,
 * splits its two comma-separated schedule strings into lists, and shows the sleep-mode maximum
 * temperature.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smartv2.R

/**
 * Collects dashboard state updates and updates UI elements.
 */
class CreateScheduleStateCollector(private val fragment: StabilizerCreateScheduleFragment) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardStateView.collect { dashboardData ->
                fragment.currentStatus = dashboardData.copy()
                // A null status or null field leaves the list null; a value such as "08:00,20:00"
                // yields two entries.
                fragment.startTimes = fragment.currentStatus?.scheduleSetting?.split(",")
                fragment.endTimes = fragment.currentStatus?.scheduledDay?.split(",")

                // Display sleep mode max temperature
                fragment.currentStatus?.sleepModeMaxTemp?.let { tempFloat ->
                    val tempStr = tempFloat.toInt().toString()
                    // toInt truncates, so 24.7 shows as "24"; when the temperature is null the
                    // label keeps its previous text.
                    val tempText = fragment.getString(R.string.temperature_placeholder, tempStr)
                    fragment.binding.tvSleepModeTemp.text = tempText
                }
            }
        }
    }
}
