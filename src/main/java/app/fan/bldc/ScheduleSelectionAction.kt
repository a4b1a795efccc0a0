/*
 * Click callback for a schedule list. It opens the create-schedule screen in edit mode, passing
 * the label and days stored at the clicked position.
 */
package app.fan.bldc

import androidx.core.os.bundleOf
import app.base.navigate
import com.lorriro.smartv2.R

/**
 * Navigates to the edit screen with an already-filled schedule.
 */
class ScheduleSelectionAction(
    private val scheduleFragment: BldcGladoFanLightScheduleFragment,
) : (Int) -> Unit {
    /**
     * slotLabels and slotOptions must both be non-null and hold an entry at position.
     */
    override fun invoke(position: Int) {
        scheduleFragment.navigate(
            R.id.action_fragment_bldc_dashboard_to_bldcGladoFanCreateScheduleFragment,
            bundleOf(
                "schedules" to scheduleFragment.slotLabels!![position],
                "scheduled_days" to scheduleFragment.slotOptions!![position],
                "schedule_edit" to true,
            ),
        )
    }
}
