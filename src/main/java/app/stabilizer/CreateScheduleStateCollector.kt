package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment
import com.lorriro.smartv2.R

/**
 * Collects dashboard state updates and updates UI elements.
 */
class CreateScheduleStateCollector(private val fragment: StabilizerCreateScheduleFragment) {
    suspend fun collect() {
        androidx.lifecycle.y_2.a(fragment) {
            fragment.dashboardViewModel.dashboardStateView.collect { dashboardData ->
                fragment.currentStatus = dashboardData.copy()
                // Both lists stay null when the status or its field is null; a value with no comma
                // yields a single element.
                fragment.startTimes = fragment.currentStatus?.scheduleSetting?.split(",")
                fragment.endTimes = fragment.currentStatus?.scheduledDay?.split(",")

                // Display sleep mode max temperature
                fragment.currentStatus?.sleepModeMaxTemp?.let { tempFloat ->
                    val tempStr = tempFloat.toInt().toString()
                    val tempText = fragment.getString(R.string.temperature_placeholder, tempStr)
                    fragment.binding.temperatureText.text = tempText
                }
            }
        }
    }
}
