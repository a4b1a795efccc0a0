package heater.ui

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

/**
 * Opens the schedule editor for the schedule at the given position, passing
 * the schedule and its days as arguments.
 */
class ScheduleEditNavigator(
    private val dashboard: HeaterSchedulerTabFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The same index is read from pendingLabels and scheduleSlots, so it must be valid in
        // both.
        val args = bundleOf(
            "schedules" to dashboard.pendingLabels!![index],
            "scheduled_days" to dashboard.scheduleSlots!![index],
            "schedule_edit" to true
        )
        dashboard.navigate(
            R.id.action_fragment_heater_dashboard_to_heaterCreateScheduleFragment,
            args
        )
    }
}
