/*
 * Opens the create-schedule screen to edit the tapped schedule. It passes the schedule string and
 * its days at that position, with schedule_edit true. Both lists must be non-null and hold that
 * position.
 */
package app.fan.bldc

import androidx.core.os.bundleOf
import com.lorriro.smartv2.R
import app.base.navigate

class SchedulerItemClickHandler(private val scheduler: BldcSchedulerFragment) :
    Function1<Int, Unit> {
    override fun invoke(position: Int) {
        navigate(
            scheduler,
            R.id.action_fragment_bldc_dashboard_to_bldcCreateScheduleFragment,
            bundleOf(
                "schedules" to scheduler.scheduleItems!![position],
                "scheduled_days" to scheduler.scheduleTimes!![position],
                "schedule_edit" to true
            )
        )
    }
}
