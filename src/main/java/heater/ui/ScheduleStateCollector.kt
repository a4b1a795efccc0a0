/*
 * Copies each dashboard snapshot into the schedule fragment, splits its comma-separated schedule
 * strings into lists and refreshes the current and set temperature labels.
 */
package heater.ui

import app.dashboard.IrisDashboardData
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector

class ScheduleStateCollector(private val fragment: HeaterCreateScheduleFragment) : FlowCollector<IrisDashboardData> {
    override suspend fun emit(value: IrisDashboardData) {

        fragment.heaterStatus = value.copy()
        // A null or empty string gives an empty list instead of one empty entry, e.g. "a,b" gives
        // two items.
        fragment.startSchedules = value.scheduleSetting?.takeIf { it.isNotEmpty() }
            ?.split(",") ?: emptyList()
        fragment.endSchedules = value.scheduledDay?.takeIf { it.isNotEmpty() }
            ?.split(",") ?: emptyList()

        // Falls back to "30" when the current temperature is null or blank.
        val startTemp = fragment.heaterStatus?.currentTemp
            ?.takeIf { it.isNotBlank() } ?: "30"
        fragment.binding.tvCurrentTemp.text =
            fragment.getString(R.string.temperature_placeholder, startTemp)
        // The set temperature comes from the slider's progress, truncated to an integer, not from
        // the snapshot.
        fragment.binding.tvSetTemp.text =
            fragment.getString(
                R.string.temperature_placeholder,
                fragment.binding.temperatureView.currentProgress.toInt().toString()
            )
    }
}
