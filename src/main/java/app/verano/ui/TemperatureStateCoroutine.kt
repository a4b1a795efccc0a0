/*
 * Copies each dashboard state emission into the schedule editor while it is started. The copy is
 * stored as heaterSchedule and shown as a truncated whole temperature, so 21.7 displays as 21.
 */
package app.verano.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment
import com.lorriro.smartv2.R

internal suspend fun collectTemperatureState(
    fragment: VeranoCreateScheduleFragment,
) {
    fragment.whenStarted {
        fragment.viewModel.dashboardStateFlow.collect { data ->
            val schedule = data.copy()
            fragment.heaterSchedule = schedule
            fragment.binding.temperatureText.text = fragment.getString(
                R.string.verano_temperature_with_unit_int,
                schedule.currentTemperature.toInt()
            )
        }
    }
}
