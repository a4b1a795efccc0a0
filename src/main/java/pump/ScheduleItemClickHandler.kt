/*
 * Opens the create-schedule screen in edit mode for the clicked row. It passes the
 * pendingSchedules and scheduleSlots entries at the same index.
 */
package pump

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R

class ScheduleItemClickHandler(private val fragment: PumpSchedulerTabFragment) : Function1<Number, Unit> {
    override fun invoke(index: Number) {
        // Both lists need an entry at index.toInt(), or the lookup throws.
        fragment.navigate(
            R.id.action_fragment_pump_dashboard_to_pumpCreateScheduleFragment,
            bundleOf(
                "schedules" to fragment.pendingSchedules[index.toInt()],
                "scheduled_days" to fragment.scheduleSlots[index.toInt()],
                "schedule_edit" to true
            )
        )
    }
}
